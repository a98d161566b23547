/*
 * Checks that the external descriptor models return through their getters what their fluent
 * with-methods were given, and how those setters treat an empty list. Scalar fields read back
 * wrapped in Some and list fields as Seqs in the order written. A nested policy built by the
 * helper is also read back field by field. It also checks that an external report keeps its
 * values, null included, and that DependencyScope maps names to scope objects.
 */
package org.garletia.apb.project.client.scala.model

import org.garletia.apb.project.client.scala.model.descriptor.external.{Gav => ExternalGav, _}
import org.garletia.apb.project.client.scala.model.descriptor.governance.ExternalReport
import org.garletia.apb.project.client.scala.model.descriptor.{DependencyScope, DesignScope, ValidationScope}
import org.junit.Assert._
import org.junit.Test

class ExternalModelsTest {

  /**
   * Builds a policy with one GET rule on the given path, a "rate limit" definition in category
   * "security" and provenance provider "aws"; the first test reads each of these back through the
   * instance.
   */
  private def policy(path: String): ExternalInstancePolicy =
    ExternalInstancePolicy
      .empty()
      .withPolicyDefinition(PolicyDefinition.empty().withLabel("rate limit").withCategories(List("security")))
      .withRules(List(ExternalInstancePolicyRule.empty().withPath(path).withMethod("GET")))
      .withPolicyMetadata(
        ExternalInstancePolicyMetadata.empty().withProvenance(ExternalInstanceProvenance.empty().withProvider("aws")))

  @Test
  def externalInstanceReadsBackWhatWasWritten(): Unit = {
    val instance = ExternalInstance
      .empty()
      .withId("i-1")
      .withName("orders")
      .withConsumerUrl("https://orders.example")
      .withTags(List("a", "b"))
      .withPolicies(List(policy("/orders")))
      .withMetadata(
        ExternalInstanceMetadata.empty().withProvenance(ExternalInstanceProvenance.empty().withId("p-1").withPlatform("k8s")))

    assertEquals(Some("i-1"), instance.id)
    assertEquals(Some("orders"), instance.name)
    assertEquals(Some("https://orders.example"), instance.consumerUrl)
    assertEquals(Seq("a", "b"), instance.tags)
    val read = instance.policies.head
    assertEquals(Some("rate limit"), read.policyDefinition.label)
    assertEquals(Seq("security"), read.policyDefinition.categories)
    // Each rule is read as a pair of optional path and method, so the one rule gives
    // Seq(Some("/orders") -> Some("GET")).
    assertEquals(Seq(Some("/orders") -> Some("GET")), read.rules.map(r => r.path -> r.method))
    assertEquals(Some("aws"), read.policyMetadata.provenance.provider)
    assertEquals(Some("p-1"), instance.metadata.provenance.id)
    assertEquals(Some("k8s"), instance.metadata.provenance.platform)
  }

  @Test
  def emptyListsLeaveWhatWasThereButEmptyCategoriesClear(): Unit = {
    val instance = ExternalInstance.empty().withTags(List("a")).withPolicies(List(policy("/x"))).withCategories(List("c"))
    // The returned values are dropped, so the asserts below check `instance` itself after the
    // three calls with Nil.
    instance.withTags(Nil).withPolicies(Nil).withCategories(Nil)
    assertEquals(Seq("a"), instance.tags)
    assertEquals(1, instance.policies.size)
    assertEquals(Seq("c"), instance.categories)

    // Nil passed to withRules still yields the one rule the helper set.
    val kept = instance.policies.head.withRules(Nil)
    assertEquals(1, kept.rules.size)

    val definition = PolicyDefinition.empty().withCategories(List("security"))
    // On a policy definition, unlike the instance above, Nil does clear the categories.
    assertEquals(Nil, definition.withCategories(Nil).categories)
  }

  @Test
  def gavAndReportReadBackTheirValues(): Unit = {
    val gav = ExternalGav.empty().withGroupId("org").withAssetId("orders").withVersion("1.0.0")
    assertEquals((Some("org"), Some("orders"), Some("1.0.0")), (gav.groupId, gav.assetId, gav.version))

    val report = ExternalReport("spectral", 0.75, "high")
    assertEquals(("spectral", 0.75, "high"), (report.provider, report.apiRisk, report.riskCategory))
    // A null risk category is kept as given, not replaced.
    assertNull(ExternalReport("spectral", 0.1, null).riskCategory)
  }

  @Test
  def dependencyScopeFallsBackToDesign(): Unit = {
    // "validation" maps to ValidationScope, and a name DependencyScope does not know, here
    // "unknown", maps to DesignScope.
    assertSame(ValidationScope, DependencyScope("validation"))
    assertSame(DesignScope, DependencyScope("unknown"))
  }
}
