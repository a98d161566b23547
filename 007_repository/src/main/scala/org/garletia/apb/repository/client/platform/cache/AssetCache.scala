/*
 * Client-facing cache contract keyed by Gav. Entries are stored with put and dropped with remove
 * or clear, while get also takes the asset's metadata and asynchronously yields an optional fetch
 * response.
 */
package org.garletia.apb.repository.client.platform.cache

import amf.apicontract.internal.convert.ApiClientConverters._
import amf.aml.internal.convert.VocabulariesClientConverter._
import org.garletia.apb.project.client.platform.model.Gav
import org.garletia.apb.repository.client.common.{AssetMetadata, CachedResource}
import org.garletia.apb.repository.client.platform.exchange.AssetFetchResponse

trait AssetCache {
  def put(gav: Gav, asset: CachedResource): Unit

  def get(gav: Gav, assetMetadata: AssetMetadata): ClientFuture[ClientOption[AssetFetchResponse]]

  def remove(gav: Gav): Unit

  def clear(): Unit
}
