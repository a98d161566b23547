/*
 * Client-side wrapper that holds the Scala APIInstance; its name constructor builds one through
 * that model's apply.
 */
package org.garletia.apb.project.client.platform.model.management

import org.garletia.apb.project.client.scala.model.management.{APIInstance => InternalAPIInstance}

/**
 * Client form of an API instance.
 */
class APIInstance private[apb] (private[apb] val internal: InternalAPIInstance) {
  def this(name: String) = this(InternalAPIInstance(name))
}
