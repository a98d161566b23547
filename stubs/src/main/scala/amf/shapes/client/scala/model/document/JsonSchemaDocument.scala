// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.client.scala.model.document

import amf.core.client.scala.model.document.BaseUnit
import amf.core.client.scala.model.domain.Shape

/** A JSON schema document: it encodes the schema at its root. */
class JsonSchemaDocument extends BaseUnit {
  var encodes: Shape = _
}
