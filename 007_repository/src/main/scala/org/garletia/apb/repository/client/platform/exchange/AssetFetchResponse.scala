/*
 * Pairs the resource loader that serves a fetched asset's content with that asset's metadata.
 */
package org.garletia.apb.repository.client.platform.exchange

import amf.core.client.platform.resource.ResourceLoader
import org.garletia.apb.repository.client.common.AssetMetadata

trait AssetFetchResponse {
  val resources: ResourceLoader

  val assetMetadata: AssetMetadata
}
