/*
 * Parses a JSON schema string by serving it at one fixed URL through an in-memory loader, and
 * blocks until parsing finishes.
 */
package org.garletia.apb.project.internal.parser

import amf.core.client.common.remote.Content
import amf.core.client.scala.AMFResult
import amf.core.client.scala.resource.ResourceLoader
import amf.shapes.client.scala.config.JsonSchemaConfiguration

import scala.concurrent.duration.Duration
import scala.concurrent.{Await, Future}

/**
 * Compiles a JSON schema text, waiting for the result.
 */
object SyncJsonSchemaCompiler {
  private val SchemaUrl = s"${APBEnv.projectProtocol}schema.json"

  def compile(schema: String): AMFResult = {
    val loader = new ResourceLoader {
      override def fetch(resource: String): Future[Content] = Future.successful(Content(schema, SchemaUrl))
      override def accepts(resource: String): Boolean       = resource == SchemaUrl
    }
    // Duration.Inf sets no timeout, so the calling thread blocks for as long as parsing takes.
    Await.result(JsonSchemaConfiguration.JsonSchema().withResourceLoader(loader).baseUnitClient().parse(SchemaUrl), Duration.Inf)
  }
}
