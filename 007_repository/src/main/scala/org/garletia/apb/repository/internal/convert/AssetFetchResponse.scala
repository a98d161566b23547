/*
 * Pairs a loader over one asset's files with that asset's metadata, forming the result of fetching
 * that asset.
 */
package org.garletia.apb.repository.internal.convert

import amf.core.client.scala.resource.ResourceLoader
import org.garletia.apb.repository.client.common.AssetMetadata

trait AssetFetchResponse {
  val resources: ResourceLoader
  val assetMetadata: AssetMetadata
}

case class BaseAssetFetchResponse(override val resources: ResourceLoader, override val assetMetadata: AssetMetadata)
    extends AssetFetchResponse
