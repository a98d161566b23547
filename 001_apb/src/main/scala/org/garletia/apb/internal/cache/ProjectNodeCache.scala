/*
 * Declares a lookup from a URI to an optional pending parsed unit.
 */
package org.garletia.apb.internal.cache

import amf.core.client.scala.model.document.BaseUnit

import scala.concurrent.Future

trait ProjectNodeCache {
  def fetch(uri: String): Option[Future[BaseUnit]]
}
