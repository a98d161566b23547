/*
 * Wraps a JSON-LD object as an environment record and reads and writes its fields through the
 * mixed-in accessor traits. The companion builds a fresh empty object typed with the environment
 * term, then sets the top-level apiVersion and kind constants and finally the name.
 */
package org.garletia.apb.project.client.scala.model.project.management

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.instances.APIInstanceModel.ENVIRONMENT_TERM
import org.garletia.apb.project.internal.model.GraphAccessors
import org.garletia.apb.project.client.scala.model.project.management.Constants.{apiVersion, environmentKind}
import org.garletia.apb.project.client.scala.model.project.management.SchemaIris.ENVIRONMENT_KIND

case class Environment(override private[apb] val internal: JsonLDObject)
    extends GraphAccessors
    with DynamicObject
    with HasMetadata
    with HasLabels
    with HasAnnotations
    with HasName
    with HasSpec {
  /**
   * Reads the kind from the nested spec object, not from the top-level kind property that apply
   * sets.
   */
  def kind: String = spec.getScalar(ENVIRONMENT_KIND)

  /**
   * Rewrites the spec entry through update, so the kind changes inside spec while the top-level
   * kind constant stays as it was.
   */
  def withKind(kind: String): this.type = this.update(SchemaIris.SPEC, spec => spec.withProperty(ENVIRONMENT_KIND, kind))
}

object Environment {
  def apply(name: String): Environment = {
    val path = JsonPath.empty
    // The new object carries only the environment type term and no properties, so the chained
    // calls below add every field, with the name set last.
    val init = JsonLDObject.empty(JsonLDEntityModel(List(ENVIRONMENT_TERM), Nil, path), path)
    new Environment(init)
      .withProperty("http://a.ml/vocabularies/core#apiVersion", apiVersion)
      .withProperty("http://a.ml/vocabularies/core#kind", environmentKind)
      .withName(name)
  }
}
