// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.internal.domain.metamodel.jsonldschema

import amf.core.client.scala.vocabulary.ValueType
import amf.core.internal.metamodel.{Field, Obj}
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath

/** The type of any JSON-LD node. */
object JsonLDElementModel extends Obj

/** The model of a JSON-LD node: its types and known fields. */
case class JsonLDEntityModel(`type`: List[ValueType], fields: List[Field], path: JsonPath) extends Obj
