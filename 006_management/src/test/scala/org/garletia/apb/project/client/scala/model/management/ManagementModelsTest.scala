/*
 * Checks the management models against the JSON-LD graph they write. An environment's kind is read
 * back separately from its core kind property, and a binding returns the environment it targets.
 * An extension writes into the node it wraps, so a separate reader over that same node sees its
 * name and spec values.
 */
package org.garletia.apb.project.client.scala.model.management

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.client.scala.model.project.management.{Environment, SchemaIris}
import org.garletia.apb.project.internal.model.GraphAccessors
import org.junit.Assert._
import org.junit.Test

class ManagementModelsTest {

  @Test
  def environmentKindIsKeptInItsSpec(): Unit = {
    val environment = Environment("dev").withKind("sandbox")
    assertEquals("sandbox", environment.kind)
    // withKind does not touch the core#kind property, which stays "Environment"; the test's name
    // places the kind in the spec.
    assertEquals("Environment", environment.getScalar[String]("http://a.ml/vocabularies/core#kind"))
  }

  @Test
  def bindingReadsBackTheEnvironmentItTargets(): Unit = {
    assertEquals("dev", EnvironmentBinding("orders", "dev").targetEnvironmentRef)
  }

  @Test
  def extensionActsOnTheNodeItWraps(): Unit = {
    val node      = JsonLDObject.empty(JsonLDEntityModel(Nil, Nil, JsonPath.empty), JsonPath.empty)
    // Extension writes into `node` itself, so GraphAccessors over the same node below finds the
    // name under METADATA and the mode under SPEC.
    val extension = Extension(node).withName("rate-limit")
    extension.spec.withProperty(SchemaIris.SPEC + "/mode", "strict")

    val wrapped = GraphAccessors(node)
    assertEquals(Some("rate-limit"), wrapped.getObjectIfPresent(SchemaIris.METADATA).flatMap(_.getScalarIfPresent[String](SchemaIris.NAME)))
    assertEquals(Some("strict"), wrapped.getObjectIfPresent(SchemaIris.SPEC).flatMap(_.getScalarIfPresent[String](SchemaIris.SPEC + "/mode")))
  }
}
