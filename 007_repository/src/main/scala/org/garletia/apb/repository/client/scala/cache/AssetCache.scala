/*
 * Scala-side form of the cache contract, keyed by Gav; get also takes the asset's metadata and
 * returns a plain Future of Option.
 */
package org.garletia.apb.repository.client.scala.cache

import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.{AssetMetadata, CachedResource}
import org.garletia.apb.repository.internal.convert.AssetFetchResponse

import scala.concurrent.Future

trait AssetCache {
  def put(gav: Gav, asset: CachedResource): Unit

  def get(gav: Gav, assetMetadata: AssetMetadata): Future[Option[AssetFetchResponse]]

  def remove(gav: Gav): Unit

  def clear(): Unit
}
