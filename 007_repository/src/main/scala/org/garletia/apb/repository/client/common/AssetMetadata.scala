/*
 * Holds asset descriptors and pairs each one with its Content in a cache entry.
 */
package org.garletia.apb.repository.client.common

import amf.core.client.common.remote.Content

case class AssetMetadata(id: String, classifier: String, packaging: String) {
  /**
   * Only the ids are compared, so a differing classifier or packaging still counts as valid.
   */
  def isValidAgainst(assetMetadata: AssetMetadata): Boolean = assetMetadata.id == id
}

case class CachedResource(metadata: AssetMetadata, resource: Content)
