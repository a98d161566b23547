/*
 * Plain immutable records for an exchange round trip: a request wraps a Gav with classifier and
 * packaging, and a response pairs metadata with raw asset bytes.
 */
package org.garletia.apb.repository.client.common.exchange

import org.garletia.apb.project.client.scala.model.Gav

case class ExchangeMetadataResponse(timestamp: String, packaging: String, classifier: String)

/**
 * Case-class equality compares the Array by reference, so two responses holding identical bytes
 * are not equal.
 */
case class ExchangeAssetResponse(metadata: ExchangeMetadataResponse, asset: Array[Byte])

case class ExchangeRequestPayload(gav: Gav, classifier: String, packaging: String)

case class ExchangeRequestData(payload: ExchangeRequestPayload)
