/*
 * Checks that the AMCL model builders store values in their nodes and read them back. The cases
 * cover instance fields, routes and metadata, a policy's template ref before and after it is
 * resolved, and a platform override in metadata.
 */
package org.garletia.apb.project.client.scala.model

import org.garletia.apb.project.client.scala.model.project.amcl._
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel
import org.junit.Assert._
import org.junit.Test

class AmclModelsTest {

  @Test
  def instanceReadsBackItsValues(): Unit = {
    val instance = ApiInstance("orders")
      .withAssetRef("urn:a")
      .withConsumerUrl("https://orders.example")
      .withTags(Seq("a"))
      .withRoutes(Seq(AmclRoute("/orders", Some("GET")), AmclRoute("/all", None)))
      .withMetadata(AmclMetadata.empty().withProvider("aws").withProvenanceId("p-1"))
    // withTags(Nil) runs after withTags(Seq("a")), yet the assertion below expects Seq("a"), so an
    // empty tag list must leave the stored tags in place.
    instance.withTags(Nil)

    assertEquals(Some("orders"), instance.instanceId)
    assertEquals(Some("urn:a"), instance.assetRef)
    assertEquals(Seq("a"), instance.tags)
    // A route built with None for its methods reads back as None.
    assertEquals(Seq(Some("/orders") -> Some("GET"), Some("/all") -> None), instance.routes.map(r => r.path -> r.methods))
    assertEquals(Some("aws"), instance.metadata.flatMap(_.provider))
    assertEquals(Some("p-1"), instance.metadata.flatMap(_.provenanceId))
  }

  @Test
  def policyResolvesItsTemplate(): Unit = {
    val policy = Policy("rate-limit").withLabel("limit").withRules(Seq(AmclRule("/orders", Some("POST"))))
    assertEquals(Some("rate-limit"), policy.ref.flatMap(_.name))
    // A policy built from a name alone holds an unresolved ref that carries that name.
    assertFalse(policy.ref.get.isResolved)

    policy.withResolvedTemplate("rate-limit", Some("urn:policy"), Some("Rate limiting"), Seq("quality"))
    val ref = policy.ref.get
    assertTrue(ref.isResolved)
    // The tuple shows where each argument lands: the first becomes key, the second ref, the third
    // name and the fourth categories.
    assertEquals((Some("rate-limit"), Some("Rate limiting"), Some("urn:policy"), Seq("quality")),
                 (ref.key, ref.name, ref.ref, ref.categories))
    assertEquals(Some("limit"), policy.label)
    assertEquals(Seq(Some("/orders") -> Some("POST")), policy.rules.map(r => r.path -> r.methods))
  }

  @Test
  def metadataPrefersTopLevelValuesOverProvenance(): Unit = {
    val metadata = AmclMetadata.empty()
    // The platform is written only inside the provenance node, yet it reads back at the top level;
    // setting ec2 at the top level then takes precedence over k8s.
    metadata.update(AmclInstanceModel.Provenance)(_.withProperty(AmclInstanceModel.Platform, "k8s"))
    assertEquals(Some("k8s"), metadata.platform)
    assertEquals(Some("ec2"), metadata.withPlatform("ec2").platform)
  }
}
