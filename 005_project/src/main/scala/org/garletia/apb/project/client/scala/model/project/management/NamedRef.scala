package org.garletia.apb.project.client.scala.model.project.management

import amf.core.client.scala.vocabulary.ValueType
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.internal.model.GraphAccessors

/**
 * A reference to another management node by its name.
 */
case class NamedRef(override private[apb] val internal: JsonLDObject) extends GraphAccessors

object NamedRef {

  /**
   * A node typed by the reference's term, holding the name.
   */
  def apply(name: String, term: String): NamedRef = {
    val path = JsonPath.empty
    NamedRef(JsonLDObject.empty(JsonLDEntityModel(List(ValueType(term)), Nil, path), path)).withProperty(SchemaIris.NAME, name)
  }
}
