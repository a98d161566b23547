// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.unsafe

import amf.core.client.common.remote.Content
import amf.core.client.scala.AMFGraphConfiguration
import org.garletia.common.io.{AsyncFile, SyncFile}

import java.nio.charset.StandardCharsets.UTF_8
import scala.concurrent.Future

/** Gives the platform: here, the local file system. */
trait PlatformSecrets {
  val platform: Platform = Platform
}

trait Platform {
  object fs {
    def syncFile(path: String): SyncFile   = new SyncFile(path)
    def asyncFile(path: String): AsyncFile = new AsyncFile(path)
  }

  /** The resource, fetched through the configuration's resource loaders. */
  def fetchContent(url: String, config: AMFGraphConfiguration): Future[Content] = config.fetch(url)

  /**
    * Percent-encodes, byte by byte in UTF-8, each character a URI may not hold (spaces, non-ASCII, ...); letters,
    * digits, `-._~`, the reserved characters and existing `%XX` escapes stay, so a valid URI comes back the same.
    */
  def encodeURI(uri: String): String = {
    val bytes = uri.getBytes(UTF_8)
    def hex(i: Int) = i < bytes.length && Character.digit((bytes(i) & 0xff).toChar, 16) >= 0
    val sb    = new StringBuilder
    bytes.indices.foreach { i =>
      val c = (bytes(i) & 0xff).toChar
      val kept =
        (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') ||
          Platform.Allowed.indexOf(c) >= 0 || (c == '%' && hex(i + 1) && hex(i + 2))
      if (kept) sb.append(c) else sb.append(f"%%${c.toInt}%02X")
    }
    sb.toString
  }
}

object Platform extends Platform {
  private val Allowed = "-._~:/?#[]@!$&'()*+,;="
}
