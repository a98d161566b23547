/*
 * Maps a Gav and resource URIs to file paths under a root directory, rejecting relative paths
 * whose '..' segments climb above that root, and runs the file operations the filesystem cache and
 * resolver need. metadataPath appends '.metadata' to the Gav's path, and retrieveMetadata reads
 * and parses that file asynchronously. Writes and deletes run synchronously through the FS trait,
 * which InternalFS implements over the platform's sync files.
 */
package org.garletia.apb.repository.internal.resolvers.fs

import amf.core.internal.unsafe.PlatformSecrets
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.internal.convert.BaseAssetFetchResponse
import org.garletia.apb.repository.internal.metadata.MetadataOps
import org.garletia.common.io.{AsyncFile, SyncFile}

import java.net.URI
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

object FSOps extends PlatformSecrets {

  private val fs: FS = InternalFS

  /**
   * Root and Gav path are joined with no separator added, so any separator must already be on one
   * of them.
   */
  def buildPath(root: String, gav: Gav): String = {
    requireWithinRoot(gav.path)
    s"""$root${gav.path}"""
  }

  /**
   * Tracks directory depth segment by segment, splitting on '/' or '\'. For example, "a/../b" goes
   * to depth 1, then 0, then 1 and passes, while "a/../../b" reaches '..' at depth 0 and throws.
   * Empty and '.' segments leave the depth unchanged.
   */
  private def requireWithinRoot(relative: String): Unit = {
    relative.split("[/\\\\]").foldLeft(0) { (depth, segment) =>
      segment match {
        case "" | "." => depth
        case ".." =>
          if (depth == 0) throw new IllegalArgumentException(s"Path '$relative' resolves outside of the root directory")
          depth - 1
        case _ => depth + 1
      }
    }
  }

  def buildPath(root: String, gav: Gav, resource: String): String = {
    buildPath(buildPath(root, gav), resource)
  }

  def buildPath(root: String, resource: String): String = {
    URIRelativizer(root, new URI(resource)).buildPath
  }

  def createFSAssetFetchResponse(root: String, gav: Gav, metadata: AssetMetadata): BaseAssetFetchResponse = {
    BaseAssetFetchResponse(new RelativeResourceLoader(buildPath(root, gav)), metadata)
  }

  /**
   * A missing file yields None, and so does any failure in the existence check, read or parse,
   * because recoverWith turns it into None.
   */
  def retrieveMetadata(root: String, gav: Gav): Future[Option[AssetMetadata]] = {
    val file: AsyncFile = platform.fs.asyncFile(metadataPath(root, gav))
    (for {
      isFile <- file.isFile
      read   <- if (!isFile) Future.successful(None) else file.read().map(MetadataOps.parseMetadata)
    } yield {
      read
    }).recoverWith({ case _ => Future.successful(None) })
  }

  def metadataPath(root: String, gav: Gav): String = {
    s"${buildPath(root, gav)}.metadata"
  }

  def delete: String => Unit = { dir =>
    fs.delete(dir)
  }

  def writeFile: (String, String) => Unit = { (resource, content) =>
    fs.writeFile(resource, content)
  }

  private case class URIRelativizer(root: String, uri: URI) {

    private val fRoot     = root.stripSuffix("/")
    private val authority = Option(uri.getAuthority).map(_.strippedSlash)
    private val path      = uri.getPath.strippedSlash

    implicit class URISlashUtils(str: String) {

      def strippedSlash: String =
        str.stripSuffix("/").stripPrefix("/")
    }

    def buildPath: String = {
      // The check covers authority and path together, so '..' in the path cannot climb above the
      // authority directory.
      requireWithinRoot(authority.fold(path)(a => s"$a/$path"))
      authority
        .map(concatRoot(_, path, fRoot))
        .getOrElse(s"$fRoot/$path")
    }

    private def concatRoot(authority: String, path: String, fRoot: String) = {
      path match {
        case _ if path.nonEmpty => s"$fRoot/$authority/$path"
        case other              => s"$fRoot/$authority"
      }
    }
  }
}

private[repository] object InternalFS extends FS with PlatformSecrets {

  override def delete(dir: String): Unit = {
    deleteFile(platform.fs.syncFile(dir))
  }

  // Deletes directories recursively, contents first
  private def deleteFile(file: SyncFile): Unit =
    if (file.isDirectory) {
      file.list.foreach(f => deleteFile(file / f))
      file.delete()
    } else {
      file.delete()
    }

  /**
   * Recurses up to the first ancestor that exists, then creates the missing directories from the
   * top down, so each mkdir has a parent.
   */
  private def createParentIfNotExist(file: SyncFile): Unit = {
    val parent = file.parentFile
    if (!parent.isDirectory) createParentIfNotExist(parent)

    if (!file.isDirectory) file.mkdir()
  }

  override def writeFile(resource: String, content: String): Unit = {
    val file: SyncFile = platform.fs.syncFile(resource)
    createParentIfNotExist(file.parentFile)
    file.write(content)
  }
}

trait FS {
  def delete(dir: String): Unit
  def writeFile(resource: String, content: String): Unit
}
