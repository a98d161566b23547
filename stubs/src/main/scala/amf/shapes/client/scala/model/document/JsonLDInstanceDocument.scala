// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.client.scala.model.document

import amf.core.client.scala.model.document.BaseUnit
import amf.core.client.scala.model.domain.{AmfArray, AmfElement}
import amf.core.internal.metamodel.Field
import amf.shapes.internal.document.metamodel.JsonLDInstanceDocumentModel

/** A document of JSON-LD nodes read through a schema. */
class JsonLDInstanceDocument extends BaseUnit {

  /** The nodes under the Encodes field, the root node first; none when unset. */
  def encodes: Seq[AmfElement] = fields.getValueAsOption(JsonLDInstanceDocumentModel.Encodes.value.iri()) match {
    case Some(AmfArray(values)) => values
    case Some(element)          => Seq(element)
    case None                   => Nil
  }

  /** Sets the value under the field, leaving the ids alone. */
  def setWithoutId(field: Field, value: AmfElement): this.type = {
    fields.set(field, value)
    this
  }
}

object JsonLDInstanceDocument {
  def apply(): JsonLDInstanceDocument = new JsonLDInstanceDocument()
}
