/*
 * Unpacks an in-memory zip archive into a map from each entry name to its content decoded as UTF-8
 * text. All entries are read before it returns an already-completed Future.
 */
package org.garletia.apb.repository.internal.zip

import java.io.{ByteArrayInputStream, ByteArrayOutputStream}
import java.util.zip.ZipInputStream

import scala.collection.mutable
import scala.concurrent.Future

object ZipOps extends Zip {
  override def unzip(buf: Array[Byte]): Future[Map[String, String]] = {
    val zipFile     = new ByteArrayInputStream(buf)
    val inputStream = new ZipInputStream(zipFile)
    val result      = new mutable.HashMap[String, String]()
    var entry       = inputStream.getNextEntry
    while (entry != null) {
      val name         = entry.getName
      val outputStream = new ByteArrayOutputStream()
      val buffer       = new Array[Byte](1024)
      var length: Int  = inputStream.read(buffer)
      // read returns -1 at the end of the current entry, so each entry is copied in chunks of up
      // to 1024 bytes.
      while (length >= 0) {
        outputStream.write(buffer, 0, length)
        length = inputStream.read(buffer)
      }
      // A repeated entry name overwrites the earlier content.
      result.put(name, outputStream.toString("UTF-8"))
      outputStream.close()
      entry = inputStream.getNextEntry
    }
    inputStream.closeEntry()
    inputStream.close()
    Future.successful(result.toMap)
  }
}
