/*
 * Checks the YAML form of a new API instance: the fixed apiVersion, kind and metadata name, plus a
 * spec property set by its full IRI that appears under its local name.
 */
package org.garletia.apb.client.platform

import org.garletia.apb.project.client.platform.model.management.APIInstance
import org.junit.Assert._
import org.junit.Test

class APIInstanceRenderClientTest {

  @Test
  def rendersTheInstanceAsYaml(): Unit = {
    val instance = new APIInstance("orders")
    instance.internal.spec.withProperty("http://a.ml/vocabularies/core#environment", "dev")

    assertEquals(
      """apiVersion: management/v1
        |kind: APIInstance
        |metadata:
        |  name: orders
        |spec:
        |  environment: dev
        |""".stripMargin,
      new APIInstanceRenderClient(instance).render()
    )
  }
}
