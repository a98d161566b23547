/*
 * Loads resources from the file system by joining each requested name onto a fixed root with
 * FSOps.buildPath. accepts reports whether that joined file exists, and fetch reads the file
 * asynchronously as text.
 */
package org.garletia.apb.repository.internal.resolvers.fs

import amf.core.client.common.remote.Content
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.unsafe.PlatformSecrets

import scala.concurrent.Future

class RelativeResourceLoader(root: String) extends ResourceLoader with PlatformSecrets {
  import scala.concurrent.ExecutionContext.Implicits.global

  def relativeToRoot(resource: String): String = FSOps.buildPath(root, resource)

  /**
   * The returned Content carries the requested name, not the root-resolved path, as its location.
   */
  override def fetch(resource: String): Future[Content] = {
    val uri = relativeToRoot(resource)
    platform.fs
      .asyncFile(uri)
      .read()
      .map(_.toString)
      .map(new Content(_, resource))
  }

  override def accepts(resource: String): Boolean = {
    // This check runs synchronously, so accepts blocks on the file system.
    platform.fs.syncFile(relativeToRoot(resource)).exists
  }
}
