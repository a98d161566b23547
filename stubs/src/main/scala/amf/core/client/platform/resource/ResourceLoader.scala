// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.platform.resource

import amf.core.client.common.remote.Content

import java.util.concurrent.CompletableFuture

/** Fetches the resources it accepts (client form). */
trait ResourceLoader {
  def fetch(resource: String): CompletableFuture[Content]

  def accepts(resource: String): Boolean
}
