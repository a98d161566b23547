/*
 * Compiles the schema text in ExternalApiInstancesSchema once, on first access to this object, and
 * keeps both the compile result and its schema document.
 */
package org.garletia.apb.internal.generated

import amf.core.client.scala.AMFResult
import amf.shapes.client.scala.model.document.JsonSchemaDocument
import org.garletia.apb.project.internal.parser.SyncJsonSchemaCompiler

object ExternalApiInstancesSchemaLoader {
  val parsed: AMFResult  = SyncJsonSchemaCompiler.compile(ExternalApiInstancesSchema.schema)
  /**
   * The cast throws ClassCastException during initialisation if the compiled base unit is not a
   * JsonSchemaDocument.
   */
  val doc: JsonSchemaDocument = parsed.baseUnit.asInstanceOf[JsonSchemaDocument]

}
