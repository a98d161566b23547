// Outside the project's packages, so it reaches the client as a Java caller does.
package caller

import amf.core.client.common.remote.Content
import org.garletia.apb.client.platform.APIContractClientBuilder
import org.garletia.apb.client.scala.APIContractUnitClientBuilder
import org.garletia.apb.internal.convert.APBClientConverters._
import org.garletia.apb.project.client.platform.model.ProjectDescriptor
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.project.internal.parser.APBEnv
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.client.platform.RepositoryBuilder
import org.garletia.apb.repository.internal.cache.RWMemoryResourceLoader
import org.garletia.apb.repository.internal.convert.ExchangeConverters.DependencyResolverConverter
import org.garletia.apb.repository.internal.metadata.MetadataOps
import org.garletia.apb.repository.internal.resolvers.fs.FSResolver
import org.junit.Assert._
import org.junit.Test

import java.nio.file.{Files, Path}
import java.util.Optional
import java.util.concurrent.{CompletableFuture, TimeUnit}
import scala.collection.JavaConverters._
import scala.concurrent.Await
import scala.concurrent.duration._

/**
 * Compares the platform builder and client with the Scala ones over one project folder with one
 * library dependency, through Java types: CompletableFuture, Optional and java.util lists.
 */
class APIContractClientBuilderTest {
  private val assets = Files.createTempDirectory("assets")
  private val lib    = Gav("org", "lib", "1.0.0")

  private def write(path: Path, text: String): Path = {
    Files.createDirectories(path.getParent)
    Files.write(path, text.getBytes("UTF-8"))
  }

  private val descriptor =
    """{"main": "api.raml", "groupId": "org", "assetId": "orders", "version": "1.0.0",
      | "dependencies": [{"groupId": "org", "assetId": "lib", "version": "1.0.0"}]}""".stripMargin
  /**
   * The api has no title, and the test expects its report not to conform.
   */
  private val api = "#%RAML 1.0\nuses:\n  lib: exchange_modules/org/lib/1.0.0/lib.raml\n"

  // The files are written in the constructor, before the fetcher is built. JUnit creates a fresh
  // instance for each test, so each test gets its own temporary folders.
  write(assets.resolve("org/lib/1.0.0/exchange.json"), """{"main": "lib.raml", "groupId": "org", "assetId": "lib", "version": "1.0.0"}""")
  write(assets.resolve("org/lib/1.0.0/lib.raml"), "#%RAML 1.0 Library\ntypes:\n  Order: object\n")
  // The metadata file sits beside the version folder, named after it with .metadata added.
  write(assets.resolve("org/lib/1.0.0.metadata"), MetadataOps.encodeMetadata(AssetMetadata("1", "", "")))

  /**
   * The platform RepositoryBuilder needs a client resolver, so the Scala FSResolver is converted
   * first.
   */
  private val fetcher = new RepositoryBuilder().withResolver(DependencyResolverConverter.asClient(new FSResolver(assets.toString))).build()
  private val dir     = Files.createTempDirectory("project")
  write(dir.resolve(APBEnv.descriptorFileName), descriptor)
  write(dir.resolve("api.raml"), api)

  /**
   * Waits at most 30 seconds; a timeout throws TimeoutException and a failed future throws
   * ExecutionException.
   */
  private def await[T](future: CompletableFuture[T]): T = future.get(30, TimeUnit.SECONDS)

  @Test
  def theClientGivesWhatTheScalaClientGives(): Unit = {
    val client   = await(new APIContractClientBuilder(fetcher).build(dir.toString))
    // asInternal unwraps the platform fetcher, so the same repository backs both clients.
    val internal = Await.result(new APIContractUnitClientBuilder(asInternal(fetcher)).build(dir.toString), 30.seconds)
    val scalaReport = Await.result(internal.report(), 30.seconds)

    // The ids must be the same, in the same order, as those in the Scala report.
    assertEquals(scalaReport.results.map(_.validationId), await(client.report()).results.asScala.map(_.validationId))
    assertFalse(await(client.report()).conforms)
    assertTrue(await(client.lint()).results.isEmpty)
    assertTrue(await(client.compile()).baseUnit.references.nonEmpty)
    assertTrue(await(client.build()).results.isEmpty)
    // The platform checkTree returns a collection, so its emptiness is checked directly.
    assertTrue(client.checkTree().isEmpty)
    assertEquals(Seq(lib), client.listDependencies.asScala.map(g => Gav(g.groupId, g.assetId, g.version)))
  }

  @Test
  def buildsFromContentOrADescriptorWithTheGivenLoaders(): Unit = {
    val fromContent = await(new APIContractClientBuilder(fetcher).buildFromContent(descriptor, Optional.of(dir.toString)))
    // The single reference is the library dependency.
    assertEquals(1, await(fromContent.compile()).baseUnit.references.size)

    val loader = new RWMemoryResourceLoader
    loader.put("file:///api.raml", Content(api, "file:///api.raml"))
    // The Scala loader is converted to its client form, and the list is converted to a Java list.
    val builder = new APIContractClientBuilder(fetcher).withResourceLoaders(List(ResourceLoaderMatcher.asClient(loader)).asJava)
    val parsed  = new ProjectDescriptor(descriptor)
    // Two waits, first for build and then for compile; the main file resolves at the loader's URL.
    assertEquals("file:///api.raml", await(await(builder.build(parsed)).compile()).baseUnit.location)
  }
}
