// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.client.scala.model.domain.jsonldinstance

import amf.core.client.scala.model.domain.{AmfArray, AmfElement, AmfObject, AmfScalar, DomainElement}
import amf.core.client.scala.vocabulary.ValueType
import amf.core.internal.metamodel.{Field, Type}
import amf.shapes.internal.domain.metamodel.jsonldschema.{JsonLDElementModel, JsonLDEntityModel}
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath

/** A JSON-LD node. Its values are keyed by IRI, whether set through a Field or an IRI string. */
class JsonLDObject(val model: JsonLDEntityModel, val path: JsonPath) extends DomainElement {

  /** Reads the node's values by IRI. */
  def graph: ObjectGraph = new ObjectGraph(this)

  def withProperty(field: Field, value: String): this.type       = set(field, AmfScalar(value))
  def withProperty(field: Field, value: JsonLDObject): this.type = set(field, value)
  def withProperty(iri: String, value: String): this.type        = set(Field(Type.Str, ValueType(iri)), AmfScalar(value))
  def withProperty(iri: String, value: Double): this.type        = set(Field(Type.Double, ValueType(iri)), AmfScalar(value))
  def withProperty(iri: String, value: JsonLDObject): this.type  = set(Field(value.model, ValueType(iri)), value)

  def withStringPropertyCollection(field: Field, values: Seq[String]): this.type =
    set(field, AmfArray(values.map(AmfScalar(_))))

  def withStringPropertyCollection(iri: String, values: Seq[String]): this.type =
    withStringPropertyCollection(Field(Type.Array(Type.Str), ValueType(iri)), values)

  def withObjPropertyCollection(field: Field, values: Seq[JsonLDObject]): this.type = set(field, AmfArray(values))

  def withObjPropertyCollection(iri: String, values: Seq[JsonLDObject]): this.type =
    withObjPropertyCollection(Field(Type.Array(JsonLDElementModel), ValueType(iri)), values)

  private def set(field: Field, element: AmfElement): this.type = {
    fields.set(field, element)
    this
  }
}

/** Reads an object's values by IRI. */
class ObjectGraph(node: AmfObject) {

  /** The object under the property, or the objects of an array value; none for a scalar or an unset property. */
  def getObjectByProperty(iri: String): Seq[AmfElement] = node.fields.getValueAsOption(iri).toSeq.flatMap {
    case o: AmfObject     => Seq(o)
    case AmfArray(values) => values.collect { case o: AmfObject => o }
    case _                => Nil
  }
}

object JsonLDObject {
  def empty(model: JsonLDEntityModel, path: JsonPath): JsonLDObject = new JsonLDObject(model, path)
}
