// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala

import amf.aml.client.scala.model.document.Dialect
import amf.core.client.common.remote.Content
import amf.core.client.scala.config.RenderOptions
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.remote.FileNotFound
import amf.core.internal.resource.FileResourceLoader

import java.io.FileNotFoundException
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future
import scala.util.Try

/**
  * An immutable configuration: resource loaders (the first that accepts a resource and succeeds gives it; loaders
  * added later come first; a file loader is always last), render options and known dialects.
  */
class AMFGraphConfiguration private[amf] (private[amf] val resourceLoaders: List[ResourceLoader],
                                          private[amf] val renderOptions: RenderOptions,
                                          private[amf] val dialects: List[Dialect]) {

  def withResourceLoader(loader: ResourceLoader): AMFGraphConfiguration =
    copied(loader :: resourceLoaders, renderOptions, dialects)

  def withResourceLoaders(loaders: List[ResourceLoader]): AMFGraphConfiguration =
    copied(loaders ++ resourceLoaders, renderOptions, dialects)

  def withRenderOptions(options: RenderOptions): AMFGraphConfiguration = copied(resourceLoaders, options, dialects)

  def withDialect(dialect: Dialect): AMFGraphConfiguration = copied(resourceLoaders, renderOptions, dialects :+ dialect)

  def baseUnitClient(): AMFBaseUnitClient = new AMFBaseUnitClient(this)

  private[amf] def copied(loaders: List[ResourceLoader], options: RenderOptions, dialects: List[Dialect]): AMFGraphConfiguration =
    new AMFGraphConfiguration(loaders, options, dialects)

  /** Tries, in order, each loader that accepts the resource; fails with the first failure if none succeeds. */
  private[amf] def fetch(resource: String): Future[Content] = {
    def attempt(loaders: List[ResourceLoader], first: Option[Throwable]): Future[Content] = loaders match {
      case loader :: rest =>
        Future.fromTry(Try(loader.fetch(resource))).flatten.recoverWith {
          case e => attempt(rest, first.orElse(Some(e)))
        }
      case Nil =>
        Future.failed(first.getOrElse(FileNotFound(new FileNotFoundException(s"No resource loader accepts $resource"))))
    }
    attempt(resourceLoaders.filter(loader => Try(loader.accepts(resource)).getOrElse(false)), None)
  }
}

object AMFGraphConfiguration {
  def predefined(): AMFGraphConfiguration = new AMFGraphConfiguration(List(FileResourceLoader), RenderOptions(), Nil)
}
