/*
 * Defines the zip-unpacking contract, with ZipOps as its default implementation.
 */
package org.garletia.apb.repository.internal.zip

import scala.concurrent.Future

object ZipUtils {
  val zip: Zip = ZipOps
}

trait Zip {
  def unzip(buf: Array[Byte]): Future[Map[String, String]]
}
