// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.resource

import amf.core.client.common.remote.Content

import scala.concurrent.Future

/** Fetches the resources it accepts. */
trait ResourceLoader {
  def fetch(resource: String): Future[Content]

  def accepts(resource: String): Boolean
}
