package org.garletia.apb.project.client.scala.environment

import amf.core.client.common.remote.Content
import amf.core.client.scala.resource.ResourceLoader

import scala.concurrent.Future

/**
 * Gives a loader over the files of each asset it accepts.
 */
trait DependencyFetcher {
  def accepts(groupId: String, assetId: String, version: String): Boolean

  def fetch(groupId: String, assetId: String, version: String): ResourceLoader

  def fetch(groupId: String,
            assetId: String,
            version: String,
            classifier: Option[String],
            packaging: Option[String]): ResourceLoader

  /**
   * The asset's loader, taking only the resources under the given protocol.
   */
  def wrapFetch(groupId: String, assetId: String, version: String, protocol: String): ResourceLoader = {
    val loader = fetch(groupId, assetId, version)
    new ResourceLoader {
      override def fetch(resource: String): Future[Content] = loader.fetch(resource)
      override def accepts(resource: String): Boolean       = resource.startsWith(protocol) && loader.accepts(resource)
    }
  }
}

class UnreachableGavException(message: String) extends Exception(message)
