/*
 * Runs the Scala API contract client end to end over temporary project folders from
 * ProjectFixture. It compiles, builds and serializes the main file, and reports, validates and
 * lints it against the validation-scope profile. It also checks the dependency tree and builds
 * clients from descriptor text or from a parsed descriptor.
 */
package org.garletia.apb.client.scala

import amf.core.client.common.remote.Content
import amf.core.client.common.validation.SeverityLevels
import org.garletia.apb.client.scala.contract.APIContractClient
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.project.internal.parser.APBEnv
import org.garletia.apb.repository.internal.cache.RWMemoryResourceLoader
import org.junit.Assert._
import org.junit.Test

import java.nio.file.Files

class APIContractClientTest {
  private val fixture = new ProjectFixture
  import fixture._

  /**
   * Writes the RAML as api.raml in a fresh folder and builds the client from that folder's
   * exchange.json.
   */
  private def client(main: String): APIContractClient = await(new APIContractUnitClientBuilder(fetcher).build(project(main).toString))

  /**
   * Keeps only violations, so warnings and info results cannot affect the assertions.
   */
  private def violations(client: APIContractClient) = await(client.report()).results.filter(_.severityLevel == SeverityLevels.VIOLATION)

  @Test
  def buildsTheProjectInAFolder(): Unit = {
    val orders = client(api(Some("Orders")))

    val compiled = await(orders.compile())
    // The library resolves under exchange_modules/org/lib/1.0.0, which is the path named by the
    // api's uses entry.
    assertTrue(compiled.baseUnit.references.exists(_.location.endsWith("exchange_modules/org/lib/1.0.0/lib.raml")))
    assertTrue(await(orders.build()).baseUnit.location.endsWith("api.raml"))
    assertTrue(await(orders.serialize()).contains("Orders"))
    // Dependencies are listed in descriptor order: the design library first, then the validation
    // profile.
    assertEquals(Seq(lib, profileGav), orders.listDependencies)
  }

  @Test
  def reportsAndValidates(): Unit = {
    val valid = client(api(Some("Orders")))
    assertTrue(await(valid.report()).conforms)
    assertTrue(await(valid.validate()).conforms)
    assertTrue(await(valid.lint()).results.isEmpty)

    val untitled = client(api(None))
    // With no title, the report holds both the RAML mandatory-title violation and the profile's
    // api-must-have-name, while lint yields only the profile's rule.
    assertEquals(Set("mandatory-title", "api-must-have-name"), violations(untitled).map(_.validationId).toSet)
    assertFalse(await(untitled.validate()).conforms)
    assertEquals(Seq("api-must-have-name"), await(untitled.lint()).results.map(_.validationId))

    // A YAML syntax error in the main file shows up as a syntax-error violation, not as a failed
    // future.
    assertTrue(violations(client("#%RAML 1.0\ntitle: [unclosed\n")).exists(_.validationId == "syntax-error"))
  }

  @Test
  def checkTreeReportsABrokenDependency(): Unit = {
    val broken = asset(Gav("org", "broken", "1.0.0"), "broken.raml", "#%RAML 1.0\ntitle: [unclosed\n")
    val dir    = project(api(Some("Orders")))
    // Overwrites the fixture's descriptor so that the broken asset is the only dependency.
    write(dir.resolve(APBEnv.descriptorFileName), descriptor("api.raml", broken -> "design"))

    val tree = await(new APIContractUnitClientBuilder(fetcher).build(dir.toString)).checkTree()
    assertEquals(1, tree.results.size)
    assertTrue(tree.results.head.message.contains("broken.raml"))
  }

  @Test
  def buildsFromContentOrADescriptor(): Unit = {
    val dir = project(api(Some("Orders")))
    val text = new String(Files.readAllBytes(dir.resolve(APBEnv.descriptorFileName)), "UTF-8")
    val fromContent = await(new APIContractUnitClientBuilder(fetcher).buildFromContent(text, Some(dir.toString)))
    assertTrue(await(fromContent.report()).conforms)

    val loader = new RWMemoryResourceLoader
    loader.put("file:///api.raml", Content(api(Some("Orders")), "file:///api.raml"))
    val builder = new APIContractUnitClientBuilder(fetcher).withResourceLoaders(List(loader))
    val fromDescriptor = await(builder.build(APBEnv.getProvider(text).parse()))
    assertTrue(await(fromDescriptor.serialize()).contains("Orders"))
    assertEquals(Seq(lib, profileGav), fromDescriptor.listDependencies)
  }
}
