/*
 * Mutable builder that collects one cache and an ordered resolver list, then hands both to a
 * RepositoryDependencyFetcher on build.
 */
package org.garletia.apb.repository.client.scala

import org.garletia.apb.project.client.scala.environment.DependencyFetcher
import org.garletia.apb.repository.client.scala.cache.AssetCache
import org.garletia.apb.repository.internal.convert.cache.MemoryAssetCache
import org.garletia.apb.repository.internal.dependency.RepositoryDependencyFetcher

class RepositoryBuilder() {
  /**
   * Defaults to an in-memory cache, so build works even if withCache is never called.
   */
  protected var cache: AssetCache = new MemoryAssetCache()
  protected var resolvers: Seq[DependencyResolver] = Nil

  /**
   * Returning this.type keeps chained calls on a subclass typed as that subclass.
   */
  def withCache(newCache: AssetCache): RepositoryBuilder.this.type = {
    cache = newCache
    this
  }

  def withResolver(
      resolver: DependencyResolver
  ): RepositoryBuilder.this.type = {
    // Appends, keeping resolvers in the order of the calls.
    resolvers = resolvers :+ resolver
    this
  }

  def withResolvers(resolvers: Seq[DependencyResolver]): RepositoryBuilder.this.type = {
    // Overwrites the whole list, discarding resolvers added earlier through withResolver.
    this.resolvers = resolvers
    this
  }

  def build(): DependencyFetcher =
    new RepositoryDependencyFetcher(cache, resolvers)

}
