/*
 * Resolves dependencies from a local directory that uses the same layout as the filesystem cache,
 * with FSOps locating and reading each Gav's metadata. Classifier and packaging arguments are
 * ignored.
 */
package org.garletia.apb.repository.internal.resolvers.fs

import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.client.scala.DependencyResolver
import org.garletia.apb.repository.internal.convert.AssetFetchResponse

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

class FSResolver(root: String) extends DependencyResolver {
  override def fetchMetadata(gav: Gav, classifier: Option[String] = None, packaging: Option[String] = None): Future[Option[AssetMetadata]] =
    FSOps.retrieveMetadata(root, gav)

  /**
   * An asset is returned only when its metadata file exists and parses, and it is then loaded
   * relative to the Gav's directory.
   */
  override def fetchAsset(gav: Gav, classifier: Option[String] = None,  packaging: Option[String] = None): Future[Option[AssetFetchResponse]] =
    fetchMetadata(gav).map(metadata =>
      metadata.map(f => FSOps.createFSAssetFetchResponse(root, gav, f)))
}
