/*
 * Scala-side form of ExchangeClient: each call takes one ExchangeRequestData and returns the asset
 * or metadata response as a Future.
 */
package org.garletia.apb.repository.client.scala.exchange

import org.garletia.apb.repository.client.common.exchange.{ExchangeAssetResponse, ExchangeMetadataResponse, ExchangeRequestData}
import scala.concurrent.Future

trait ExchangeClient {

  def getAsset(data: ExchangeRequestData): Future[ExchangeAssetResponse]

  def getMetadata(data: ExchangeRequestData): Future[ExchangeMetadataResponse]

}
