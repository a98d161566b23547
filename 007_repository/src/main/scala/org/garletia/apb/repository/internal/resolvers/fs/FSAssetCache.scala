package org.garletia.apb.repository.internal.resolvers.fs

import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.{AssetMetadata, CachedResource}
import org.garletia.apb.repository.client.scala.cache.AssetCache
import org.garletia.apb.repository.internal.convert.AssetFetchResponse
import org.garletia.apb.repository.internal.metadata.MetadataOps

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

/**
  * Implementation of [[AssetCache]] that stores the resolved assets in a local directory
  * @param root local directory to store the assets
  */
class FSAssetCache(root: String) extends AssetCache {

  /**
    * add an asset to the AssetCache. it replaces an asset if already exists
    *
    * @param asset asset to be added
    */
  override def put(gav: Gav, asset: CachedResource): Unit = {
    // The resource URL is resolved under the asset directory, and a URL with an authority lands in
    // a subdirectory named after it.
    FSOps.writeFile(FSOps.buildPath(root, gav, asset.resource.url),
                    asset.resource.toString)
    // Metadata is written after the resource, since only the metadata decides validity in get.
    FSOps.writeFile(
        FSOps.metadataPath(root, gav),
        MetadataOps.encodeMetadata(asset.metadata)
    )
  }

  /**
    * Retrieves an asset if cached and is in-cache data is still valid against the provided metadata
    *
    * @param assetMetadata metadata of the asset to be retrieved
    * @return the asset if in cache and valid, None otherwise
    */
  override def get(gav: Gav,
                   assetMetadata: AssetMetadata): Future[Option[AssetFetchResponse]] =
    FSOps.retrieveMetadata(root, gav) map { cachedMetadata =>
      // Missing, unreadable and stale metadata are all misses and evict the asset. The get below
      // is reached only when metadata exists.
      if (cachedMetadata.exists(_.isValidAgainst(assetMetadata))) {
        Option(
            FSOps.createFSAssetFetchResponse(root, gav, cachedMetadata.get))
      } else {
        // An error during eviction fails the returned Future.
        remove(gav)
        None
      }
    }

  /**
    * Remove an asset from the cache
    *
    * @param gav asset to be removed
    */
  override def remove(gav: Gav): Unit = {
    FSOps.delete(FSOps.buildPath(root, gav))
    FSOps.delete(FSOps.metadataPath(root, gav))
  }

  /**
    * Remove all assets from the cache
    */
  override def clear(): Unit = FSOps.delete(root)
}
