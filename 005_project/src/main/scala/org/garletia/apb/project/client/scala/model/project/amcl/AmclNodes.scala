/*
 * Builds a blank JSON-LD object typed with one given term and an empty path, which the model
 * factories in this package start from.
 */
package org.garletia.apb.project.client.scala.model.project.amcl

import amf.core.client.scala.vocabulary.ValueType
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath

private[apb] object AmclNodes {

  def empty(term: ValueType): JsonLDObject = {
    val path = JsonPath.empty
    JsonLDObject.empty(new JsonLDEntityModel(List(term), Nil, path), path)
  }
}
