/*
 * Serves AMF resources from an in-memory map keyed by resource URL. Every fetch and accepts call
 * invokes fs again, so lookups see entries added after the loader was built.
 * RWMemoryResourceLoader fills its own map through put, while ProvidedMemoryResourceLoader reads
 * whatever the caller's function returns.
 */
package org.garletia.apb.repository.internal.cache

import amf.core.client.common.remote.Content
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.remote.FileNotFound

import scala.collection.mutable
import scala.concurrent.Future

trait MemoryResourceLoader extends ResourceLoader {

  protected val fs: () => Map[String, Content]

  override def fetch(resource: String): Future[Content] =
    fs()
      .get(resource)
      .map(Future.successful)
      .getOrElse(Future.failed(FileNotFound(new Exception(s"$resource not found"))))

  override def accepts(resource: String): Boolean = fs().contains(resource)
}

class ProvidedMemoryResourceLoader(override protected val fs: () => Map[String, Content]) extends MemoryResourceLoader

/**
  * Memory loader implementation that allows resources to be added
  */
class RWMemoryResourceLoader extends MemoryResourceLoader {

  private val internalFs: mutable.Map[String, Content] = mutable.HashMap()

  def put(resource: String, content: Content): Unit = {
    internalFs.put(resource, content)
  }

  override protected val fs: () => Map[String, Content] = () => internalFs.toMap
}
