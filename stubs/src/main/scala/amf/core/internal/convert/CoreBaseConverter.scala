// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.convert

import amf.core.client.common.remote.Content
import amf.core.client.platform.{AMFParseResult => ClientParseResult, AMFResult => ClientResult}
import amf.core.client.platform.validation.{AMFValidationReport => ClientReport, AMFValidationResult => ClientValidationResult}
import amf.core.client.scala.{AMFParseResult, AMFResult}
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import amf.core.client.platform.resource.{ResourceLoader => ClientResourceLoader}
import amf.core.client.scala.resource.ResourceLoader

import java.util.Optional
import java.util.concurrent.{CompletableFuture, CompletionException}
import scala.collection.JavaConverters._
import scala.concurrent.{ExecutionContext, Future, Promise}
import scala.util.{Failure, Success, Try}

/** Turns a scala value into its client form. */
trait InternalClientMatcher[Internal, Client] {
  def asClient(from: Internal): Client
}

/** Turns a client value into its scala form. */
trait ClientInternalMatcher[Client, Internal] {
  def asInternal(from: Client): Internal
}

trait BidirectionalMatcher[Internal, Client]
    extends InternalClientMatcher[Internal, Client]
    with ClientInternalMatcher[Client, Internal]

/** Converters between the scala and the client types. */
trait CoreBaseConverter

/**
  * The client types are Java's: a future is a CompletableFuture, an option an Optional, a list a java.util.List.
  * A value converts to its other form wherever a matcher for the pair is in scope.
  */
trait CoreBaseClientConverter extends CoreBaseConverter {
  type ClientFuture[T] = CompletableFuture[T]
  type ClientOption[T] = Optional[T]
  type ClientList[T]   = java.util.List[T]

  /** A type both forms share. */
  trait IdentityMatcher[T] extends BidirectionalMatcher[T, T] {
    override def asClient(from: T): T   = from
    override def asInternal(from: T): T = from
  }

  implicit object StringMatcher  extends IdentityMatcher[String]
  implicit object ContentMatcher extends IdentityMatcher[Content]

  implicit object ResourceLoaderMatcher extends BidirectionalMatcher[ResourceLoader, ClientResourceLoader] {
    override def asClient(from: ResourceLoader): ClientResourceLoader = new ClientResourceLoader {
      override def fetch(resource: String): CompletableFuture[Content] = asClientFuture(from.fetch(resource))
      override def accepts(resource: String): Boolean                  = from.accepts(resource)
    }

    override def asInternal(from: ClientResourceLoader): ResourceLoader = new ResourceLoader {
      override def fetch(resource: String): Future[Content] = asInternalFuture(from.fetch(resource), identity[Content])
      override def accepts(resource: String): Boolean       = from.accepts(resource)
    }
  }

  implicit object AMFResultMatcher extends InternalClientMatcher[AMFResult, ClientResult] {
    override def asClient(from: AMFResult): ClientResult = new ClientResult(from)
  }

  implicit object AMFParseResultMatcher extends InternalClientMatcher[AMFParseResult, ClientParseResult] {
    override def asClient(from: AMFParseResult): ClientParseResult = new ClientParseResult(from)
  }

  implicit object AMFValidationReportMatcher extends InternalClientMatcher[AMFValidationReport, ClientReport] {
    override def asClient(from: AMFValidationReport): ClientReport = new ClientReport(from)
  }

  implicit object AMFValidationResultMatcher extends InternalClientMatcher[AMFValidationResult, ClientValidationResult] {
    override def asClient(from: AMFValidationResult): ClientValidationResult = new ClientValidationResult(from)
  }

  def asClient[I, C](from: I)(implicit m: InternalClientMatcher[I, C]): C = m.asClient(from)

  def asInternal[C, I](from: C)(implicit m: ClientInternalMatcher[C, I]): I = m.asInternal(from)

  implicit def internalToClient[I, C](from: I)(implicit m: InternalClientMatcher[I, C]): C = m.asClient(from)

  implicit def clientToInternal[C, I](from: C)(implicit m: ClientInternalMatcher[C, I]): I = m.asInternal(from)

  def asClientFuture[T](from: Future[T]): ClientFuture[T] = {
    val future = new CompletableFuture[T]()
    from.onComplete {
      case Success(value) => future.complete(value)
      case Failure(error) => future.completeExceptionally(error)
    }(ExecutionContext.global)
    future
  }

  /** The failure a client future completed with, without the wrapper its later stages add. */
  def asInternalFuture[C, I](from: ClientFuture[C], f: C => I): Future[I] = {
    val promise = Promise[I]()
    from.whenComplete { (value: C, error: Throwable) =>
      error match {
        case null                    => promise.complete(Try(f(value)))
        case e: CompletionException => promise.failure(Option(e.getCause).getOrElse(e))
        case e                       => promise.failure(e)
      }
    }
    promise.future
  }

  def asClientOption[I, C](from: Option[I], m: InternalClientMatcher[I, C]): ClientOption[C] =
    from.map(m.asClient).fold(Optional.empty[C]())(Optional.of(_))

  implicit class InternalFutureOps[I](from: Future[I]) {
    def asClient[C](implicit m: InternalClientMatcher[I, C], ec: ExecutionContext): ClientFuture[C] =
      asClientFuture(from.map(m.asClient))
  }

  implicit class ClientFutureOps[C](from: ClientFuture[C]) {
    def asInternal[I](implicit m: ClientInternalMatcher[C, I]): Future[I] = asInternalFuture(from, m.asInternal)
  }

  implicit class InternalOptionOps[I](from: Option[I]) {
    def asClient[C](implicit m: InternalClientMatcher[I, C]): ClientOption[C] = asClientOption(from, m)
  }

  implicit class ClientOptionOps[T](from: ClientOption[T]) {
    def toScala: Option[T] = if (from.isPresent) Some(from.get()) else None
  }

  implicit class InternalSeqOps[I](from: Seq[I]) {
    def asClient[C](implicit m: InternalClientMatcher[I, C]): ClientList[C] = from.map(m.asClient).asJava
  }

  implicit class ClientListOps[C](from: ClientList[C]) {
    def asInternal[I](implicit m: ClientInternalMatcher[C, I]): Seq[I] = from.asScala.map(m.asInternal).toList
  }
}
