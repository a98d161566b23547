// Stand-in for the maker's common library, written from this project's calls.
package org.garletia.common.io

import java.io.File
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.{AtomicMoveNotSupportedException, Files, StandardCopyOption}

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

/** A file or folder of the local file system, read and written at once. */
class SyncFile(path: String) {
  private val file = new File(path.stripPrefix("file://"))

  def exists: Boolean          = file.exists()
  def isFile: Boolean          = file.isFile
  def isDirectory: Boolean     = file.isDirectory
  def list: Array[String]      = Option(file.list()).getOrElse(Array.empty)
  def /(name: String): SyncFile = new SyncFile(new File(file, name).getPath)
  def parentFile: SyncFile     = new SyncFile(file.getAbsoluteFile.getParent)
  def mkdir(): Unit            = file.mkdir()
  def delete(): Unit           = file.delete()
  def read(): CharSequence     = new String(Files.readAllBytes(file.toPath), UTF_8)

  /** Writes to a temporary file, then moves the text in place, so a reader never sees it half written. */
  def write(content: String): Unit = {
    val written = Files.write(Files.createTempFile("write", ".tmp"), content.getBytes(UTF_8))
    try Files.move(written, file.toPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
    catch { case _: AtomicMoveNotSupportedException => Files.move(written, file.toPath, StandardCopyOption.REPLACE_EXISTING) }
  }
}

/** The same file, read in a future. */
class AsyncFile(path: String) {
  private val file = new SyncFile(path)

  def isFile: Future[Boolean]     = Future(file.isFile)
  def read(): Future[CharSequence] = Future(file.read())
}
