/*
 * Scala-side resolver contract, mirroring the client one with Future and Option; classifier and
 * packaging default to None, so callers may pass only a Gav.
 */
package org.garletia.apb.repository.client.scala

import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.internal.convert.AssetFetchResponse

import scala.concurrent.Future

trait DependencyResolver {

  def fetchMetadata( gav: Gav, classifier:Option[String] = None, packaging: Option[String] = None): Future[Option[AssetMetadata]]

  def fetchAsset( gav: Gav, classifier:Option[String] = None, packaging: Option[String] = None): Future[Option[AssetFetchResponse]]

}
