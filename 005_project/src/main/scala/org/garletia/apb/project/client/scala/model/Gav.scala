package org.garletia.apb.project.client.scala.model

/**
 * An asset's coordinates. Its path, /groupId/assetId/version, is where its files stand under a root.
 */
case class Gav(groupId: String, assetId: String, version: String) {
  def path: String = s"/$groupId/$assetId/$version"
}
