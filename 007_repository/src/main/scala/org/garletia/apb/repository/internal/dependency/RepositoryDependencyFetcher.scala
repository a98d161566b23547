/*
 * Adapts an asset cache and a list of dependency resolvers to the DependencyFetcher interface.
 * Each fetch call builds a fresh RepositoryResourceLoader for the requested coordinates, bound to
 * the shared cache and resolvers. The real lookup happens later, when that loader reads a
 * resource.
 */
package org.garletia.apb.repository.internal.dependency

import amf.core.client.scala.resource.ResourceLoader
import org.garletia.apb.project.client.scala.environment.DependencyFetcher
import org.garletia.apb.repository.client.scala.DependencyResolver
import org.garletia.apb.repository.client.scala.cache.AssetCache
import org.garletia.apb.repository.internal.loaders.RepositoryResourceLoader
import org.garletia.apb.project.client.scala.model.Gav

class RepositoryDependencyFetcher private[repository] (private val cache: AssetCache, resolvers: Seq[DependencyResolver])
    extends DependencyFetcher {
  /**
   * Accepts every coordinate without checking the cache or the resolvers, so a missing asset only
   * shows up as a failure from the returned loader.
   */
  override def accepts(groupId: String, assetId: String, version: String): Boolean = true

  override def fetch(groupId: String, assetId: String, version: String): ResourceLoader =
    new RepositoryResourceLoader(Gav(groupId, assetId, version), cache, resolvers)

  override def fetch(groupId: String,
                     assetId: String,
                     version: String,
                     classifier: Option[String],
                     packaging: Option[String]): ResourceLoader =
    new RepositoryResourceLoader(Gav(groupId, assetId, version), cache, resolvers, classifier, packaging)
}
