/*
 * Renders the project summary emitters to YAML text and compares the whole output. An API instance
 * summary writes id, name, consumerUrl, the categories of its resolved policies and its provenance
 * metadata. Parts with nothing in them are left out, and the name falls back to the id. An asset
 * summary writes its group, asset and version. A report summary is written as an entry keyed by
 * its provider.
 */
package org.garletia.apb.project.internal.emitter

import amf.core.internal.render.emitters.PartEmitter
import org.garletia.apb.project.client.scala.model.descriptor.external.Gav
import org.garletia.apb.project.client.scala.model.descriptor.governance.ExternalReport
import org.garletia.apb.project.client.scala.model.project.amcl.{AmclMetadata, ApiInstance, Policy}
import org.garletia.apb.project.internal.model.GraphAccessors._
import org.junit.Assert._
import org.junit.Test
import org.yaml.model.YDocument
import org.yaml.render.YamlRender

class ProjectSummaryEmittersTest {

  /**
   * Uses the emitter's emit method as the body of a new YAML document, then renders that document
   * to text.
   */
  private def render(emitter: PartEmitter): String = YamlRender.render(YDocument(emitter.emit _))

  /**
   * Only a resolved policy carries categories; a bare Policy(ref) has none.
   */
  private def resolved(ref: String, categories: String*): Policy =
    Policy(ref).withResolvedTemplate(ref, None, None, categories)

  @Test
  def instanceSummary(): Unit = {
    val instance = ApiInstance("orders")
      .withLabel("Orders API")
      .withConsumerUrl("https://orders.example")
      .withPolicies(Seq(resolved("rate-limit", "quality", "security"), Policy("cors"), resolved("jwt", "security")))
      .withMetadata(AmclMetadata.empty().withProvider("aws").withPlatform("k8s").withProvenanceId("p-1"))

    // The categories are the union of the resolved policies' categories in first-seen order:
    // rate-limit gives quality and security, cors gives nothing, and jwt's security is a
    // duplicate. Provenance keys come out as id, provider, platform, whatever order they were set
    // in.
    assertEquals(
      """id: orders
        |name: Orders API
        |consumerUrl: https://orders.example
        |categories:
        |  - quality
        |  - security
        |metadata:
        |  provenance:
        |    id: p-1
        |    provider: aws
        |    platform: k8s
        |""".stripMargin,
      render(ProjectSummaryExternalInstanceEmitter(instance))
    )
  }

  @Test
  def instanceSummaryFallsBackToIdAndLeavesOutEmptyParts(): Unit = {
    val instance = ApiInstance("orders").withPolicies(Seq(Policy("cors"))).withMetadata(AmclMetadata.empty())
    // With no label, the name is the id. Categories and metadata are left out because cors is
    // unresolved and the metadata is empty.
    assertEquals("id: orders\nname: orders\n", render(ProjectSummaryExternalInstanceEmitter(instance)))
  }

  @Test
  def assetSummary(): Unit = {
    val gav = Gav.empty().withGroupId("org").withAssetId("orders").withVersion("1.0.0")
    assertEquals("groupId: org\nassetId: orders\nversion: 1.0.0\n", render(new ProjectSummaryExternalInstanceAssetEmitter(gav)))
  }

  @Test
  def reportSummaryIsNestedUnderItsProvider(): Unit = {
    val emitter = ProjectSummaryExternalReportEmitter(ExternalReport("spectral", 0.5, "12"))
    // emitAsEntry writes a key-value entry, so it needs an enclosing object. "12" is quoted so
    // that it stays a string.
    val yaml    = YamlRender.render(YDocument(_.obj(emitter.emitAsEntry)))
    assertEquals("spectral:\n  apiRisk: 0.5\n  riskCategory: \"12\"\n", yaml)
  }
}
