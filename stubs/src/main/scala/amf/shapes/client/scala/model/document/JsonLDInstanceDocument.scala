// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.client.scala.model.document

import amf.core.client.scala.model.document.BaseUnit

/** A document of JSON-LD nodes read through a schema. */
class JsonLDInstanceDocument extends BaseUnit

object JsonLDInstanceDocument {
  def apply(): JsonLDInstanceDocument = new JsonLDInstanceDocument()
}
