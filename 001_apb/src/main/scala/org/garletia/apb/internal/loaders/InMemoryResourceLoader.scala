/*
 * Serves one fixed text, with its URL and media type, to AMF for exactly one resource.
 */
package org.garletia.apb.internal.loaders

import amf.core.client.common.remote.Content
import amf.core.client.scala.resource.ResourceLoader

import scala.concurrent.Future

/**
 * Serves one text under one URL.
 */
class InMemoryResourceLoader(url: String, content: String, mime: String) extends ResourceLoader {
  /**
   * Returns the configured URL whatever name is asked for, so accepts must match first.
   */
  override def fetch(resource: String): Future[Content] = Future.successful(Content(content, url, Some(mime)))

  override def accepts(resource: String): Boolean = resource == url
}
