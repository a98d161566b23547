// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.unsafe

import org.garletia.common.io.{AsyncFile, SyncFile}

/** Gives the platform: here, the local file system. */
trait PlatformSecrets {
  val platform: Platform = Platform
}

trait Platform {
  object fs {
    def syncFile(path: String): SyncFile   = new SyncFile(path)
    def asyncFile(path: String): AsyncFile = new AsyncFile(path)
  }
}

object Platform extends Platform
