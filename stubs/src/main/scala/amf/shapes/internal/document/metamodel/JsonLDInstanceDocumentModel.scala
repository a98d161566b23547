// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.internal.document.metamodel

import amf.core.client.scala.vocabulary.Namespace
import amf.core.internal.metamodel.{Field, Type}
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDElementModel

/** The fields of a JSON-LD instance document. */
object JsonLDInstanceDocumentModel {
  val Encodes: Field = Field(Type.Array(JsonLDElementModel), Namespace("http://a.ml/vocabularies/document#") + "encodes")
}
