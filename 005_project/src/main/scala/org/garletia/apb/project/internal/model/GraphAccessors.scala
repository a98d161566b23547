package org.garletia.apb.project.internal.model

import amf.core.client.scala.model.domain.{AmfArray, AmfElement, AmfScalar}
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.client.scala.model.DynamicObject

/**
 * Reads and writes a node's values by property IRI. Nested nodes are handed out as accessors over
 * the same node, so changes made through them land in this one.
 */
trait GraphAccessors extends DynamicObject {

  private def value(iri: String): Option[AmfElement] = internal.fields.getValueAsOption(iri)

  def getScalarIfPresent[T](iri: String): Option[T] = value(iri).collect { case AmfScalar(v) => v.asInstanceOf[T] }

  /**
   * An absent value reads as null.
   */
  def getScalar[T](iri: String): T = getScalarIfPresent[T](iri).getOrElse(null.asInstanceOf[T])

  def getScalarArray[T](iri: String): Seq[T] =
    value(iri).toSeq.flatMap { case AmfArray(values) => values.collect { case AmfScalar(v) => v.asInstanceOf[T] } }

  def getObjectIfPresent(iri: String): Option[GraphAccessors] =
    value(iri).collect { case obj: JsonLDObject => GraphAccessors(obj) }

  def getObjectArray(iri: String): Seq[GraphAccessors] =
    value(iri).toSeq.flatMap { case AmfArray(values) => values.collect { case obj: JsonLDObject => GraphAccessors(obj) } }

  def withProperty(iri: String, value: String): this.type = {
    internal.withProperty(iri, value)
    this
  }

  def withProperty(iri: String, value: DynamicObject): this.type = {
    internal.withProperty(iri, value.internal)
    this
  }

  def withProperty(iri: String, values: Seq[DynamicObject]): this.type = {
    internal.withObjPropertyCollection(iri, values.map(_.internal))
    this
  }

  /**
   * Applies f to the node under iri, which is created empty first when absent.
   */
  def update(iri: String, f: GraphAccessors => Any): this.type = {
    f(child(iri))
    this
  }

  def update(iri: String)(f: GraphAccessors => Any)(implicit d: DummyImplicit): this.type = update(iri, f)

  protected def child(iri: String): GraphAccessors = getObjectIfPresent(iri).getOrElse {
    val node = GraphAccessors.emptyNode()
    internal.withProperty(iri, node)
    GraphAccessors(node)
  }
}

object GraphAccessors {

  /**
   * Lets the emitters read any typed view as the node it wraps.
   */
  implicit def toJsonLDObject(obj: DynamicObject): JsonLDObject = obj.internal

  private[apb] def apply(node: JsonLDObject): GraphAccessors = Node(node)

  private def emptyNode(): JsonLDObject = JsonLDObject.empty(JsonLDEntityModel(Nil, Nil, JsonPath.empty), JsonPath.empty)

  private case class Node(override private[apb] val internal: JsonLDObject) extends GraphAccessors
}
