// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.resource

import amf.core.client.common.remote.Content
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.remote.FileNotFound

import java.io.{File, FileNotFoundException}
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

/** Reads local files, named by `file:` URLs or plain paths; a missing file fails with FileNotFound. */
private[amf] object FileResourceLoader extends ResourceLoader {

  override def accepts(resource: String): Boolean = resource.startsWith("file:") || !resource.contains("://")

  override def fetch(resource: String): Future[Content] = Future {
    val file = new File(path(resource))
    if (!file.isFile) throw FileNotFound(new FileNotFoundException(s"File not found: ${file.getPath}"))
    Content(new String(Files.readAllBytes(file.toPath), UTF_8), resource)
  }

  private def path(resource: String): String = {
    val raw =
      if (resource.startsWith("file://")) resource.stripPrefix("file://")
      else resource.stripPrefix("file:")
    if (raw.contains('%')) URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8") else raw
  }
}
