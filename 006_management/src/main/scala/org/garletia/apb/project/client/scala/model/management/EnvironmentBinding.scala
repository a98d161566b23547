/*
 * Wraps a JSON-LD object as an environment binding that ties an API instance to a target
 * environment by name. The companion builds a fresh object typed with the environment-binding
 * term, then sets apiVersion, kind, the environment reference and the instance reference; the
 * getter reads the environment reference's name back from spec.
 */
package org.garletia.apb.project.client.scala.model.management

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.client.scala.model.project.management._
import org.garletia.apb.project.internal.instances.APIInstanceModel

case class EnvironmentBinding(override private[apb] val internal: JsonLDObject) extends DynamicObject with HasTargetRef with HasName {

  def targetEnvironmentRef: String = {
    // Yields null, not an empty string, when spec has no environment target reference.
    spec.getObjectIfPresent(SchemaIris.ENVIRONMENT_TARGET_REF).map(_.getScalar[String](SchemaIris.NAME)).orNull
  }

  def withTargetEnvironmentRef(name: String): this.type =
    update(SchemaIris.SPEC, spec => spec.withProperty(SchemaIris.ENVIRONMENT_TARGET_REF, NamedRef(name, SchemaIris.ENVIRONMENT_TARGET_REF)))
}

object EnvironmentBinding {
  def apply(instanceRef: String, envRef: String): EnvironmentBinding = {
    val path  = JsonPath.empty
    val model = new JsonLDEntityModel(List(APIInstanceModel.ENVIRONMENT_BINDING_TERM), Nil, path)

    val init = JsonLDObject.empty(model, path)
    EnvironmentBinding(init)
        .withProperty("http://a.ml/vocabularies/core#apiVersion", Constants.apiVersion)
        .withProperty("http://a.ml/vocabularies/core#kind", Constants.environmentBindingKind)
        .withTargetEnvironmentRef(envRef)
        .withTargetRef(instanceRef)
  }

  /**
   * Wraps an existing object as it is, setting no properties.
   */
  private[apb] def apply(internal: JsonLDObject): EnvironmentBinding = new EnvironmentBinding(internal)

}
