/*
 * Ready-made Exchange-backed fetcher setups built on RepositoryBuilder. The file-system variant
 * caches with an FSAssetCache under root, then adds an ExchangeResolver given that same root,
 * followed by an FSResolver on it. The memory variant starts from ExchangeRepositoryBuilder and
 * registers a single MemoryAssetCacheResolver instance both as the cache and as a second resolver
 * after the ExchangeResolver.
 */
package org.garletia.apb.repository.client.scala.exchange

import org.garletia.apb.project.client.scala.environment.DependencyFetcher
import org.garletia.apb.repository.client.scala.RepositoryBuilder
import org.garletia.apb.repository.internal.convert.cache.MemoryAssetCacheResolver
import org.garletia.apb.repository.internal.resolvers.exchange.ExchangeResolver
import org.garletia.apb.repository.internal.resolvers.fs.{FSAssetCache, FSResolver}

object ExchangeRepositoryBuilder {
  def apply(client: ExchangeClient): RepositoryBuilder =
    // Passes None where withFsCache passes its root directory.
    new RepositoryBuilder()
      .withResolver(new ExchangeResolver(client, None))
}

object ExchangeRepository {
  def withFsCache(exchangeClient: ExchangeClient, root: String): DependencyFetcher = {
    val cache = new FSAssetCache(root)
    new RepositoryBuilder()
      .withCache(cache)
      .withResolver(new ExchangeResolver(exchangeClient, Some(root)))
      .withResolver(new FSResolver(root))
      .build()

  }

  def withMemoryCache(exchangeClient: ExchangeClient): DependencyFetcher = {
    val cache = new MemoryAssetCacheResolver()
    ExchangeRepositoryBuilder(exchangeClient)
      .withCache(cache)
      .withResolver(cache)
      .build()
  }
}
