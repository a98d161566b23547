/*
 * Loads resources of one fixed asset, first asking the resolvers for the asset's current metadata
 * and then the cache for a copy matching it. Only when the cache cannot serve the resource is the
 * asset downloaded from the resolvers and written back to the cache. Each lookup starts a request
 * on every resolver before Future.find picks a non-empty answer; failed requests are passed over.
 */
package org.garletia.apb.repository.internal.loaders

import amf.core.client.common.remote.Content
import amf.core.client.scala.resource.ResourceLoader
import org.garletia.apb.project.client.scala.environment.UnreachableGavException
import org.garletia.apb.repository.client.common.{AssetMetadata, CachedResource}
import org.garletia.apb.repository.client.scala.DependencyResolver
import org.garletia.apb.repository.client.scala.cache.AssetCache
import org.garletia.apb.project.client.scala.model.Gav

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

class RepositoryResourceLoader(gav: Gav,
                               cache: AssetCache,
                               resolvers: Seq[DependencyResolver],
                               classifier: Option[String] = None,
                               packaging: Option[String] = None)
    extends ResourceLoader {
  override def accepts(resource: String): Boolean = true

   // Fails with UnreachableGavException when no resolver returns metadata. A cache miss, or a
   // cached asset whose loader rejects the resource, falls through to a download from the
   // resolvers.
   override def fetch(resource: String): Future[Content] = {
    for {
      metadata <- fetchCurrentMetadata()
      cached <- {
        metadata match {
          case Some(asset) => cache.get(gav, asset)
          case _           => Future.failed(new UnreachableGavException("Resource was not available in dependency resolvers"))
        }
      }
      content <- {
        cached match {
          case Some(asset) if asset.resources.accepts(resource) => asset.resources.fetch(resource)
          case _                                                => fetchFromRepository(resource) // not usable from the cache, fetch from the resolvers
        }
      }
    } yield {
      content
    }
  }
  private def fetchFromRepository(resource: String): Future[Content] =
    fetchAsset(resource).flatMap {
      case Some(content) => content
      case None          => Future.failed(new UnreachableGavException("Resource was not available in dependency resolvers"))
    }
  /**
   * The cache write happens only after the content has been read, so a failed read leaves the
   * cache untouched. The already completed content future is then returned wrapped in Some.
   */
  private def fetchAssetAndUpdateCache(resolver: DependencyResolver, resource: String): Future[Option[Future[Content]]] =
     resolver
       .fetchAsset(gav, classifier, packaging)
       .flatMap({
         case Some(asset) => {
          val content = asset.resources.fetch(resource)
          content.map(c => {
            cache.put(gav, CachedResource(asset.assetMetadata, c))
            Option(content)
          })
         }
         case _                                          => Future.successful(None)
       })
   private def fetchCurrentMetadata(): Future[Option[AssetMetadata]] =
     // Every resolver's metadata request is already running once map has built the list; flatten
     // turns the Option of Option from find into a single Option.
     Future.find(resolvers.map(_.fetchMetadata(gav, classifier, packaging)).toList)(_.nonEmpty) map (_.flatten)
   private def fetchAsset(resource: String): Future[Option[Future[Content]]] =
     // All resolvers download at once, so every resolver that has the asset writes its copy to the
     // cache, not only the one whose content is returned.
     Future.find(resolvers.map(fetchAssetAndUpdateCache(_, resource)).toList)(_.nonEmpty) map (_.flatten)
 }
