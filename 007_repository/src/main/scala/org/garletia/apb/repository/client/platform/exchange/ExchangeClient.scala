/*
 * Client-facing contract for talking to Exchange: each call takes one ExchangeRequestData and
 * asynchronously returns either the asset response or the metadata response.
 */
package org.garletia.apb.repository.client.platform.exchange

import amf.apicontract.internal.convert.ApiClientConverters._
import org.garletia.apb.repository.client.common.exchange.{ExchangeAssetResponse, ExchangeMetadataResponse, ExchangeRequestData}
trait ExchangeClient {

  def getAsset(data: ExchangeRequestData): ClientFuture[ExchangeAssetResponse]

  def getMetadata(data: ExchangeRequestData): ClientFuture[ExchangeMetadataResponse]

}
