/*
 * Caches fetched asset files in memory, grouped per Gav together with the metadata they were
 * stored under. put adds a file while the incoming metadata is valid against the stored metadata,
 * and otherwise replaces the whole entry. get hands back a loader only when the stored metadata is
 * valid against the caller's metadata, and evicts the entry otherwise. MemoryAssetCacheResolver
 * answers dependency lookups from the same map.
 */
package org.garletia.apb.repository.internal.convert.cache

import amf.core.client.common.remote.Content
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.{AssetMetadata, CachedResource}
import org.garletia.apb.repository.client.scala.DependencyResolver
import org.garletia.apb.repository.client.scala.cache.AssetCache
import org.garletia.apb.repository.internal.cache.ProvidedMemoryResourceLoader
import org.garletia.apb.repository.internal.convert.{AssetFetchResponse, BaseAssetFetchResponse}

import scala.collection.concurrent.TrieMap
import scala.collection.mutable
import scala.concurrent.Future

case class CachedResources(metadata: AssetMetadata, resources: mutable.Map[String, Content])

class MemoryAssetCache extends AssetCache {

  // Concurrent maps, since resolvers put files from several threads at once while lookups read them.
  protected val assetMap: mutable.Map[Gav, CachedResources]                   = new TrieMap
  /**
   * The files cached for the asset, as they are when a lookup is made.
   */
  protected def assetMapForContents(gav: Gav): () => Map[String, Content] = () =>
    assetMap.get(gav).map(_.resources.toMap).getOrElse(Map.empty)

  override def put(gav: Gav, asset: CachedResource): Unit = synchronized {
    assetMap.get(gav) match {
      // The file joins those already cached, and a file already stored under the same key is
      // overwritten.
      case Some(cached) if asset.metadata.isValidAgainst(cached.metadata) =>
        cached.resources.put(addProtocol(asset), asset.resource)
      case _ =>
        // Any other case, including a Gav with no entry yet, drops every cached file for that Gav
        // and starts a fresh map holding only this file.
        remove(gav)
        assetMap.put(gav, CachedResources(asset.metadata, TrieMap(addProtocol(asset) -> asset.resource)))
    }
  }

  private def addProtocol(asset: CachedResource) = if (!asset.resource.url.startsWith("file:")) "file:///" + asset.resource.url else asset.resource.url

  override def get(gav: Gav, assetMetadata: AssetMetadata): Future[Option[AssetFetchResponse]] = synchronized {
    assetMap.get(gav) match {
      case Some(asset) if asset.metadata.isValidAgainst(assetMetadata) =>
        Future.successful(buildResponse(gav, assetMetadata))
      // Eviction here means that a later get for the same Gav misses, even with different
      // metadata.
      case _ => remove(gav)
        Future.successful(None)
    }
  }

  private def buildResponse(gav: Gav, assetMetadata: AssetMetadata): Option[BaseAssetFetchResponse] = {
    // Each response reads only its own asset's files: every asset has an exchange.json of its own.
    Option(BaseAssetFetchResponse(new ProvidedMemoryResourceLoader(assetMapForContents(gav)), assetMetadata))
  }

  override def clear(): Unit = {
    assetMap.clear()
  }

  override def remove(gav: Gav): Unit = {
    assetMap.remove(gav)
  }
}

class MemoryAssetCacheResolver extends MemoryAssetCache with DependencyResolver {
  private def getMetadata(gav: Gav): Option[AssetMetadata] = {
    assetMap.get(gav).map(_.metadata)
  }
  /**
   * Classifier and packaging are ignored, and the answer is the metadata cached for the Gav, or
   * None.
   */
  override def fetchMetadata(gav: Gav, classifier: Option[String] = None, packaging: Option[String] = None): Future[Option[AssetMetadata]] = Future.successful { getMetadata(gav) }

  override def fetchAsset(gav: Gav,
                          classifier: Option[String] = None,
                          packaging: Option[String] = None): Future[Option[AssetFetchResponse]] = getMetadata(gav) match {
    case Some(metadata) => get(gav, metadata)
    case None           => Future.successful(None)
  }
}
