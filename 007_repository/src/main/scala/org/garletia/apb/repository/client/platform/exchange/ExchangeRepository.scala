/*
 * Client-facing entry points that build Exchange-backed dependency fetchers by delegating to the
 * Scala exchange factories. Imported implicit converters turn the client ExchangeClient into its
 * Scala form on the way in. The private asClient helpers declare a client return type, so the
 * conversion of the Scala result happens there.
 */
package org.garletia.apb.repository.client.platform.exchange

import org.garletia.apb.project.client.platform.environment.DependencyFetcher
import org.garletia.apb.project.internal.convert.APBProjectConverters._
import org.garletia.apb.repository.client.scala.{exchange, RepositoryBuilder => SRepositoryBuilder}
import org.garletia.apb.repository.client.platform.RepositoryBuilder
import org.garletia.apb.repository.internal.convert.ExchangeConverters._

object ExchangeRepositoryBuilder {
  /**
   * Yields a builder holding only an ExchangeResolver, so callers can still set a cache or add
   * resolvers before build.
   */
  def create(client: ExchangeClient): RepositoryBuilder = asClient(exchange.ExchangeRepositoryBuilder(client))

  private def asClient(repo: SRepositoryBuilder): RepositoryBuilder = repo
}

object ExchangeRepository {

  def withFsCache(exchangeClient: ExchangeClient, root: String): DependencyFetcher =
    asClient(exchange.ExchangeRepository.withFsCache(exchangeClient, root))

  def withMemoryCache(exchangeClient: ExchangeClient): DependencyFetcher =
    asClient(exchange.ExchangeRepository.withMemoryCache(exchangeClient))

  private def asClient(fetcher: org.garletia.apb.project.client.scala.environment.DependencyFetcher): DependencyFetcher = fetcher

}
