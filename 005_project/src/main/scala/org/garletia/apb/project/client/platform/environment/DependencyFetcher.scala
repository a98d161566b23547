/*
 * Java-facing contract for finding dependency assets. accepts says whether a group, asset and
 * version can be served, and each fetch returns a resource loader for that asset, optionally
 * narrowed by classifier and packaging.
 */
package org.garletia.apb.project.client.platform.environment

import amf.core.client.platform.resource.ResourceLoader

import java.util.Optional

/**
 * Client form of the dependency fetcher.
 */
trait DependencyFetcher {
  def accepts(groupId: String, assetId: String, version: String): Boolean

  def fetch(groupId: String, assetId: String, version: String): ResourceLoader

  def fetch(groupId: String,
            assetId: String,
            version: String,
            classifier: Optional[String],
            packaging: Optional[String]): ResourceLoader
}
