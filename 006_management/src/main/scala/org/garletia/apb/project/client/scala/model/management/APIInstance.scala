/*
 * Models an API instance as a JSON-LD object that gets its name and spec accessors from HasName
 * and HasSpec. The apply method builds a new instance and sets its apiVersion and kind from
 * Constants before setting the name.
 */
package org.garletia.apb.project.client.scala.model.management

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.client.scala.model.project.management._
import org.garletia.apb.project.internal.instances.APIInstanceModel

/**
 * An API instance to be managed: its name and spec.
 */
case class APIInstance(override private[apb] val internal: JsonLDObject) extends DynamicObject with HasName with HasSpec

object APIInstance {
  def apply(name: String): APIInstance = {
    val path = JsonPath.empty
    // Starts from an empty JSON-LD object whose only type term is
    // APIInstanceModel.API_INSTANCE_TERM, using the same empty path for both the entity model and
    // the object.
    val init = JsonLDObject.empty(JsonLDEntityModel(List(APIInstanceModel.API_INSTANCE_TERM), Nil, path), path)
    APIInstance(init)
      .withProperty("http://a.ml/vocabularies/core#apiVersion", Constants.apiVersion)
      .withProperty("http://a.ml/vocabularies/core#kind", Constants.apiInstanceKind)
      .withName(name)
  }
}
