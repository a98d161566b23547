package org.garletia.apb.internal.amcl

import amf.shapes.client.scala.config.JsonLDSchemaConfiguration
import amf.shapes.client.scala.model.document.JsonSchemaDocument
import org.garletia.apb.internal.generated.AmclSchema
import org.garletia.apb.project.internal.parser.SyncJsonSchemaCompiler

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

/**
 * The AMCL 1.1.0 schema that instances files are read through, and the configuration that reads them.
 */
object AmclSchemaProvider {

  /**
   * Compiled once, on first use.
   */
  lazy val managedInstanceSchema: Future[JsonSchemaDocument] =
    Future(SyncJsonSchemaCompiler.compile(AmclSchema.amcl110).baseUnit.asInstanceOf[JsonSchemaDocument])

  def configuration: JsonLDSchemaConfiguration = JsonLDSchemaConfiguration.JsonLDSchema()
}
