/*
 * Wraps the internal Gav and reads each coordinate straight from it; the public constructor builds
 * the wrapped value from three plain strings.
 */
package org.garletia.apb.project.client.platform.model

import org.garletia.apb.project.client.scala.model.{Gav => InternalGav}

/**
 * Client form of an asset's coordinates.
 */
case class Gav private[apb] (private[apb] val _internal: InternalGav) {
  def this(groupId: String, assetId: String, version: String) = this(InternalGav(groupId, assetId, version))

  def groupId: String = _internal.groupId

  def assetId: String = _internal.assetId

  def version: String = _internal.version
}
