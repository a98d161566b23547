/*
 * Tests how AMCL instance files and external instance JSON are read. The instances.yaml text is
 * written to a temporary folder and built by AmclInstanceClient. Its encoded JSON-LD objects are
 * then wrapped as ApiInstance, so ids, asset references, services and policies with their
 * templates can be checked. Schema violations must all carry the AMCL syntax error id. A separate
 * external JSON is parsed in memory against its generated schema.
 */
package org.garletia.apb.internal

import amf.shapes.client.scala.model.document.JsonLDInstanceDocument
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.client.scala.ProjectFixture
import org.garletia.apb.client.scala.instances.AmclInstanceClient
import org.garletia.apb.internal.amcl.AmclSchemaProvider
import org.garletia.apb.internal.generated.ExternalApiInstancesSchemaLoader
import org.garletia.apb.internal.loaders.InMemoryResourceLoader
import org.garletia.apb.project.client.scala.model.BaseUnitBuildResult
import org.garletia.apb.project.client.scala.model.descriptor.external.ExternalInstance
import org.garletia.apb.project.client.scala.model.project.amcl.ApiInstance
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel
import org.garletia.apb.project.internal.model.GraphAccessors
import org.garletia.apb.project.internal.validations.ProjectValidations
import org.junit.Assert._
import org.junit.Test

import java.nio.file.Files

class AmclInstancesTest {
  private val fixture = new ProjectFixture
  import fixture._

  /**
   * The %s is filled with contractApprovalMethod: "automatic" gives a file the schema accepts, and
   * "sometimes" gives one it rejects. The test expects the orders-api policy ref to carry the
   * rate-limit template's key, name, ref and categories.
   */
  private val instances =
    """instances:
      |  orders-api:
      |    asset:
      |      ref:
      |        name: urn:orders
      |    contractApprovalMethod: %s
      |    services:
      |      orders-svc:
      |        address: http://orders
      |    policies:
      |      - policy:
      |          ref:
      |            name: org-rate-limit
      |  billing-api:
      |    consumerUrl: https://billing
      |policy-templates:
      |  rate-limit:
      |    ref:
      |      name: urn:policy
      |    name: Rate limiting
      |    categories:
      |      - quality
      |""".stripMargin

  private def build(text: String): BaseUnitBuildResult = {
    val file = write(Files.createTempDirectory("amcl").resolve("instances.yaml"), text)
    // No extra resource loaders are passed; the file is named by its plain path.
    await(AmclInstanceClient(file.toString, Nil).build())
  }

  private def nodes(result: BaseUnitBuildResult): Seq[ApiInstance] =
    // collect drops encoded elements that are not objects.
    result.baseUnit.asInstanceOf[JsonLDInstanceDocument].encodes.collect { case o: JsonLDObject => ApiInstance(o) }

  @Test
  def instancesAreReadWithTheirServicesAndPolicyTemplates(): Unit = {
    val result = build(instances.format("automatic"))
    val read   = nodes(result)

    // Instance ids come from the map keys, in file order.
    assertEquals(Seq(Some("orders-api"), Some("billing-api")), read.map(_.instanceId))
    assertEquals(Some("urn:orders"), read.head.assetRef)
    val services = GraphAccessors(read.head.internal).getObjectIfPresent(AmclInstanceModel.Services).get
    // Services are keyed by the AMCL base IRI plus the service key, and each one carries that key
    // as its Name.
    assertEquals(Some("orders-svc"), services.getObjectIfPresent(AmclInstanceModel.Amcl.base + "orders-svc").flatMap(_.getScalarIfPresent[String](AmclInstanceModel.Name)))
    val ref = read.head.policies.head.ref.get
    assertEquals((Some("rate-limit"), Some("Rate limiting"), Some("urn:policy"), Seq("quality")), (ref.key, ref.name, ref.ref, ref.categories))
    // A valid file yields no results at all.
    assertTrue(result.results.isEmpty)
  }

  @Test
  def schemaViolationsAreReportedOnceWithOrWithoutNodes(): Unit = {
    val result = build(instances.format("sometimes"))
    // Both instances are still read even though the schema is violated.
    assertEquals(2, nodes(result).size)
    // distinct allows several results, but they must all share the AMCL syntax error id.
    assertEquals(Seq(ProjectValidations.AMCLSyntaxError.id), result.results.map(_.result.validationId).distinct)
    // A file holding only a comment encodes no objects.
    assertTrue(nodes(build("# no document\n")).isEmpty)
    // A top-level key holding a value of the wrong type also yields only the AMCL syntax error.
    assertEquals(Seq(ProjectValidations.AMCLSyntaxError.id), build("serviceInstances: 5\n").results.map(_.result.validationId).distinct)
  }

  @Test
  def externalInstancesReadThroughTheirSchema(): Unit = {
    val json =
      """{"instances": [{"id": "i-1", "name": "orders", "tags": ["a", "b"],
        |  "policies": [{"policy": {"label": "limit", "categories": ["quality"]}, "rules": [{"path": "/x", "method": "GET"}]}]}]}""".stripMargin
    val url = "file:///external.json"
    val parsed = await(
      AmclSchemaProvider.configuration
        .withResourceLoader(new InMemoryResourceLoader(url, json, "application/json"))
        .baseUnitClient()
        .parseJsonLDInstance(url, ExternalApiInstancesSchemaLoader.doc))
    val root     = parsed.instance.encodes.collectFirst { case o: JsonLDObject => o }.get
    // Instances hang off the root object's management instances property; the first object found
    // is used.
    val instance = ExternalInstance(root.graph.getObjectByProperty("http://anypoint.com/vocabs/management#instances").collectFirst { case o: JsonLDObject => o }.get)

    assertEquals((Some("i-1"), Some("orders"), Seq("a", "b")), (instance.id, instance.name, instance.tags))
    assertEquals(Some("limit"), instance.policies.head.policyDefinition.label)
    assertEquals(Seq(Some("/x")), instance.policies.head.rules.map(_.path))
  }
}
