/*
 * Client-facing builder that wraps the Scala RepositoryBuilder, which holds all the state, and
 * forwards each call to it. The imported implicit converters turn platform caches, resolvers and
 * lists into their Scala forms on the way in and convert each Scala result back to this client
 * type.
 */
package org.garletia.apb.repository.client.platform

import amf.aml.internal.convert.VocabulariesClientConverter._
import org.garletia.apb.project.client.platform.environment.DependencyFetcher
import org.garletia.apb.repository.client.scala
import org.garletia.apb.repository.internal.convert.ExchangeConverters.{ClientListOps, RepositoryBuilderMatcher}
import org.garletia.apb.project.internal.convert.APBProjectConverters._
import org.garletia.apb.repository.client.platform.cache.AssetCache
import org.garletia.apb.repository.internal.convert.ExchangeConverters._

class RepositoryBuilder private[apb] (private[apb] val _internal: scala.RepositoryBuilder) {

  /**
   * Starts from a fresh Scala builder, which begins with an in-memory cache and no resolvers.
   */
  def this() = this(new scala.RepositoryBuilder())

  def withCache(newCache: AssetCache): RepositoryBuilder = _internal.withCache(newCache)

  /**
   * Replaces any resolvers added earlier; later withResolver calls append to this list.
   */
  def withResolvers(resolvers: ClientList[DependencyResolver]): RepositoryBuilder = _internal.withResolvers(resolvers.asInternal)

  def withResolver(resolver: DependencyResolver): RepositoryBuilder = _internal.withResolver(resolver)

  def build(): DependencyFetcher = _internal.build()

}
