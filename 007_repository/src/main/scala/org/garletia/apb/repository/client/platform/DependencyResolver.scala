/*
 * Declares the client-facing resolver contract. Given a Gav plus an optional classifier and
 * packaging, a resolver asynchronously returns either the asset's metadata or a fetch response for
 * the asset, each wrapped in a client option.
 */
package org.garletia.apb.repository.client.platform

import org.garletia.apb.project.client.platform.model.Gav
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.client.platform.exchange.AssetFetchResponse
import org.garletia.apb.repository.internal.convert.ExchangeConverters.{ClientFuture, ClientOption}

trait DependencyResolver {

  def fetchMetadata(gav: Gav,
                    classifier: ClientOption[String],
                    packaging: ClientOption[String]): ClientFuture[ClientOption[AssetMetadata]]

  def fetchAsset(gav: Gav,
                 classifier: ClientOption[String],
                 packaging: ClientOption[String]): ClientFuture[ClientOption[AssetFetchResponse]]
}
