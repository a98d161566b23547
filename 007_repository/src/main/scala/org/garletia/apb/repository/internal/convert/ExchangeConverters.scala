/*
 * Adapts the repository's Scala-side types (Future, Option, internal Gav, internal resource
 * loader) to their platform-facing forms (CompletableFuture, Optional, platform Gav) and back, as
 * implicit matchers on top of ApiBaseClientConverter. Each bidirectional matcher wraps its source
 * in an anonymous adapter that forwards every call and converts arguments on the way in and
 * results on the way out. The two implicit classes add asClient and asInternal to futures of
 * optional values, and the cache and resolver adapters rely on them for their lookups. Future
 * mapping runs on the execution context declared here.
 */
package org.garletia.apb.repository.internal.convert

import amf.apicontract.internal.convert.ApiBaseClientConverter
import amf.core.client.platform.resource.ResourceLoader
import amf.core.client.scala.resource.{ResourceLoader => InternalResourceLoader}
import amf.core.internal.convert.{BidirectionalMatcher, ClientInternalMatcher, InternalClientMatcher}
import org.garletia.apb.repository.client.common.exchange._
import org.garletia.apb.repository.client.common.{AssetMetadata, CachedResource}
import org.garletia.apb.repository.client.{platform => client}
import org.garletia.apb.project.client.platform.model.Gav
import org.garletia.apb.project.client.scala.model.{Gav => InternalGav}
import org.garletia.apb.repository.client.scala.exchange.ExchangeClient
import org.garletia.apb.repository.client.scala.{DependencyResolver, RepositoryBuilder}

import java.util.Optional
import scala.concurrent.{ExecutionContext, Future}
import java.util.concurrent.CompletableFuture

object ExchangeConverters extends ApiBaseClientConverter {
  // Imported here, as the package cache beside this file would hide it at the top.
  import org.garletia.apb.repository.client.scala.cache

  /**
   * Supplies the implicit ExecutionContext that both implicit classes below demand, so their
   * future mapping runs on the global pool.
   */
  implicit val executionContext: ExecutionContext = ExecutionContext.Implicits.global

  /**
   * These response and metadata types are shared by both APIs, so conversion hands back the same
   * object; these matchers still have to exist so that asClient and asInternal on futures of these
   * types can find one implicitly.
   */
  implicit object ExchangeAssetResponseMatcher extends IdentityMatcher[ExchangeAssetResponse]
  implicit object ExchangeMetadataMatcher      extends IdentityMatcher[ExchangeMetadataResponse]
  implicit object AssetMetadataMatcher         extends IdentityMatcher[AssetMetadata]

  /**
   * Converts the option inside the future's map first, then the future itself; for example
   * Future(Some(metadata)) becomes a CompletableFuture holding Optional.of(metadata) through the
   * identity AssetMetadataMatcher, and Future(None) yields an empty Optional.
   */
  implicit class ClientFutureOptionConverter[Internal, Client](from: Future[Option[Internal]])(
      implicit m: InternalClientMatcher[Internal, Client],
      executionContext: ExecutionContext) {
    def asClient: ClientFuture[ClientOption[Client]] =
      asClientFuture(from.map(s => asClientOption(s, m)))
  }

  implicit class InternalFutureOptionConverter[Client, Internal](from: ClientFuture[ClientOption[Client]])(
      implicit m: ClientInternalMatcher[Client, Internal],
      executionContext: ExecutionContext) {
    def asInternal: Future[Option[Internal]] =
      // Reverse path: an empty Optional becomes None, and a present value is passed through the
      // matcher m.
      asInternalFuture[Optional[Client], Option[Internal]](from, (internalOpt: Optional[Client]) => {
        internalOpt.toScala.map(from => m.asInternal(from))
      })
  }

  /**
   * Only the option wrapper changes here; the metadata object inside is shared as is.
   */
  implicit object MaybeAssetMetadataMatcher
      extends BidirectionalMatcher[Option[AssetMetadata], ClientOption[AssetMetadata]] {
    override def asClient(from: Option[AssetMetadata]): ClientOption[AssetMetadata] = from.asClient

    override def asInternal(from: ClientOption[AssetMetadata]): Option[AssetMetadata] = from.toScala
  }

  /**
   * Resources are converted through ResourceLoaderMatcher once, when the adapter is built, because
   * they are vals; the metadata is passed through unchanged.
   */
  implicit object AssetFetchResponseMatcher
      extends BidirectionalMatcher[AssetFetchResponse, client.exchange.AssetFetchResponse] {
    override def asClient(from: AssetFetchResponse): client.exchange.AssetFetchResponse =
      new client.exchange.AssetFetchResponse {
        override val resources: ResourceLoader = ResourceLoaderMatcher.asClient(from.resources)

        override val assetMetadata: AssetMetadata = from.assetMetadata
      }

    override def asInternal(from: client.exchange.AssetFetchResponse): AssetFetchResponse =
      new AssetFetchResponse {
        override val resources: InternalResourceLoader = ResourceLoaderMatcher.asInternal(from.resources)

        override val assetMetadata: AssetMetadata = from.assetMetadata
      }
  }

  /**
   * Each cache call converts its Gav on entry: the platform Gav yields the internal one through
   * _internal, and an internal one is wrapped with Gav(gav).
   */
  implicit object AssetCacheConverter
      extends BidirectionalMatcher[cache.AssetCache, client.cache.AssetCache] {
    override def asClient(from: cache.AssetCache): client.cache.AssetCache =
      new client.cache.AssetCache {
        override def put(gav: Gav, asset: CachedResource): Unit =
          from.put(gav._internal, asset)

        override def get(gav: Gav,
                         assetMetadata: AssetMetadata): CompletableFuture[Optional[client.exchange.AssetFetchResponse]] =
          // The Future of an optional internal response becomes a CompletableFuture of Optional,
          // using AssetFetchResponseMatcher for the value inside.
          from.get(gav._internal, assetMetadata).asClient

        override def remove(gav: Gav): Unit =
          from.remove(gav._internal)

        override def clear(): Unit = from.clear()
      }

    override def asInternal(from: client.cache.AssetCache): cache.AssetCache =
      new cache.AssetCache() {
        override def put(gav: InternalGav, asset: CachedResource): Unit =
          from.put(Gav(gav), asset)

        override def get(gav: InternalGav, assetMetadata: AssetMetadata): Future[Option[AssetFetchResponse]] =
          // Needs InternalFutureOptionConverter, so a missing cache entry reported as an empty
          // Optional arrives as None.
          from.get(Gav(gav), assetMetadata).asInternal

        override def remove(gav: InternalGav): Unit =
          from.remove(Gav(gav))

        override def clear(): Unit = from.clear()
      }
  }

  /**
   * Request data and both response types are shared, so only the future type changes in each
   * direction.
   */
  implicit object ExchangeClientConverter
      extends BidirectionalMatcher[ExchangeClient, client.exchange.ExchangeClient] {
    override def asInternal(from: client.exchange.ExchangeClient): ExchangeClient =
      new ExchangeClient {
        override def getAsset(data: ExchangeRequestData): Future[ExchangeAssetResponse] =
          from.getAsset(data).asInternal

        override def getMetadata(data: ExchangeRequestData): Future[ExchangeMetadataResponse] =
          from.getMetadata(data).asInternal
      }

    override def asClient(from: ExchangeClient): client.exchange.ExchangeClient =
      new client.exchange.ExchangeClient {
        override def getAsset(data: ExchangeRequestData): CompletableFuture[ExchangeAssetResponse] =
          from.getAsset(data).asClient

        override def getMetadata(data: ExchangeRequestData): CompletableFuture[ExchangeMetadataResponse] =
          from.getMetadata(data).asClient
      }
  }

  implicit object DependencyResolverConverter
      extends BidirectionalMatcher[DependencyResolver, client.DependencyResolver] {
    override def asClient(from: DependencyResolver): client.DependencyResolver =
      new client.DependencyResolver {

        // Optional classifier and packaging become Scala options through toScala, so an empty
        // Optional reaches the internal resolver as None.
        override def fetchMetadata(gav: Gav,
                                   classifier: Optional[String],
                                   packaging: Optional[String]): CompletableFuture[Optional[AssetMetadata]] =
          from.fetchMetadata(gav._internal, classifier.toScala, packaging.toScala).asClient

        override def fetchAsset(
            gav: Gav,
            classifier: Optional[String],
            packaging: Optional[String]): CompletableFuture[Optional[client.exchange.AssetFetchResponse]] =
          from.fetchAsset(gav._internal, classifier.toScala, packaging.toScala).asClient
      }

    override def asInternal(from: client.DependencyResolver): DependencyResolver =
      new DependencyResolver() {
        override def fetchMetadata(gav: InternalGav,
                                   classifier: Option[String],
                                   packaging: Option[String]): Future[Option[AssetMetadata]] =
          // Here a None classifier or packaging becomes an empty Optional before the platform
          // resolver is called.
          from.fetchMetadata(Gav(gav), classifier.asClient, packaging.asClient).asInternal

        override def fetchAsset(gav: InternalGav,
                                classifier: Option[String],
                                packaging: Option[String]): Future[Option[AssetFetchResponse]] =
          from.fetchAsset(Gav(gav), classifier.asClient, packaging.asClient).asInternal
      }
  }
  /**
   * asClient wraps the internal builder in a new platform builder, while asInternal reads
   * _internal instead of building an adapter.
   */
  implicit object RepositoryBuilderMatcher
      extends BidirectionalMatcher[RepositoryBuilder, client.RepositoryBuilder] {
    override def asClient(from: RepositoryBuilder): client.RepositoryBuilder =
      new client.RepositoryBuilder(from)

    override def asInternal(from: client.RepositoryBuilder): RepositoryBuilder = from._internal
  }
}
