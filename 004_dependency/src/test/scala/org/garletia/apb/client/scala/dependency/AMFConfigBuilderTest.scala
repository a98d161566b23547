/*
 * Tests how AMFConfigBuilder turns a project descriptor into a ProjectConfiguration. Assets are
 * written under a temporary root and served by a fetcher backed by an FSResolver. The tests check
 * how dependencies are split by scope, the errors from broken nested dependencies, and loader
 * counts with many nested dependencies. They also check that refused or absent assets are skipped,
 * that a cycle fails the build, and that the project's parse configuration resolves
 * exchange_modules paths.
 */
package org.garletia.apb.client.scala.dependency

import amf.core.client.common.validation.SeverityLevels
import org.garletia.apb.project.client.scala.ProjectConfiguration
import org.garletia.apb.project.client.scala.environment.DependencyFetcher
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.project.client.scala.model.descriptor._
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.client.scala.RepositoryBuilder
import org.garletia.apb.repository.internal.metadata.MetadataOps
import org.garletia.apb.repository.internal.resolvers.fs.FSResolver
import org.junit.Assert._
import org.junit.Test

import java.nio.file.{Files, Path}
import scala.concurrent.duration._
import scala.concurrent.{Await, Future}

class AMFConfigBuilderTest {

  /**
   * JUnit creates a fresh instance for each test, so each test gets its own root.
   */
  private val root: Path = Files.createTempDirectory("assets")

  private def write(path: Path, text: String): Unit = {
    Files.createDirectories(path.getParent)
    Files.write(path, text.getBytes("UTF-8"))
  }

  /** An asset under the root, served by an FSResolver: its exchange.json names main and dependencies. */
  private def asset(gav: Gav, main: String, dependencies: Seq[(Gav, String)], files: (String, String)*): Gav = {
    // For example, base -> "design" becomes {"groupId": "org", "assetId": "base", "version":
    // "1.0.0", "scope": "design"}.
    val deps = dependencies
      .map { case (d, scope) => s"""{"groupId": "${d.groupId}", "assetId": "${d.assetId}", "version": "${d.version}", "scope": "$scope"}""" }
      .mkString(", ")
    // The leading slash is stripped so that resolve stays under the root instead of treating the
    // path as absolute.
    val folder = root.resolve(gav.path.stripPrefix("/"))
    write(folder.resolve("exchange.json"),
          s"""{"main": "$main", "groupId": "${gav.groupId}", "assetId": "${gav.assetId}", "version": "${gav.version}", "dependencies": [$deps]}""")
    files.foreach { case (name, text) => write(folder.resolve(name), text) }
    // The metadata file sits beside the version folder, for example root/org/lib/1.0.0.metadata.
    write(Path.of(s"$folder.metadata"), MetadataOps.encodeMetadata(AssetMetadata("1", "", "")))
    gav
  }

  /**
   * A def, so each call builds a new fetcher over the same root.
   */
  private def fetcher: DependencyFetcher = new RepositoryBuilder().withResolver(new FSResolver(root.toString)).build()

  private def project(dependencies: (Gav, DependencyScope)*): ProjectDescriptor =
    // The main file api.raml and the Gav org:project:1.0.0 stay fixed; only the dependencies vary.
    ProjectDescriptor(Some("api.raml"), Gav("org", "project", "1.0.0"), dependencies.map { case (g, s) => ProjectDependency(g, s) })

  private def build(descriptor: ProjectDescriptor, using: DependencyFetcher = fetcher): ProjectConfiguration =
    // Passes an empty loader list and waits up to 30 seconds; a failed build rethrows its
    // exception here.
    Await.result(new AMFConfigBuilder(using, loaders = Nil).build(descriptor), 30.seconds)

  private val library = "#%RAML 1.0 Library\ntypes:\n  Order:\n    type: object\n"

  @Test
  def dependenciesAreParsedByScope(): Unit = {
    val base = asset(Gav("org", "base", "1.0.0"), "base.raml", Nil, "base.raml" -> library)
    // base is a design dependency of lib, not of the project.
    val lib  = asset(Gav("org", "lib", "1.0.0"), "lib.raml", Seq(base -> "design"), "lib.raml" -> library)
    val profile = asset(Gav("org", "profile", "1.0.0"), "profile.yaml", Nil,
                        "profile.yaml" -> "#%Validation Profile 1.0\nprofile: strict\n")
    val dialect = asset(Gav("org", "dialect", "1.0.0"), "dialect.yaml", Nil,
                        "dialect.yaml" -> "#%Dialect 1.0\ndialect: Policies\nversion: 1.0\n")

    val config = build(project(lib -> DesignScope, profile -> ValidationScope, dialect -> ExtensionScope))

    // Scope lists hold only direct dependencies, so base, which is nested under lib, is absent.
    assertEquals(List(lib), config.designDependencies.map(_.descriptor.gav))
    assertEquals(List(profile), config.profileDependencies.map(_.descriptor.gav))
    assertEquals(List(dialect), config.extensionDependencies.map(_.descriptor.gav))
    // allDependencies lists lib, profile and dialect in the order given here.
    assertEquals(Seq(lib, profile, dialect), config.allDependencies().map(_.descriptor.gav))
    assertTrue(config.errors.allErrors.isEmpty)
  }

  @Test
  def brokenMainFilesOfNestedDependenciesAreErrors(): Unit = {
    val broken = asset(Gav("org", "broken", "1.0.0"), "broken.raml", Nil, "broken.raml" -> "#%RAML 1.0\ntitle: [unclosed\n")
    val dangling =
      asset(Gav("org", "dangling", "1.0.0"), "dangling.raml", Nil, "dangling.raml" -> "#%RAML 1.0 Library\nuses:\n  x: missing.raml\n")
    // lib depends on two faulty assets: one with a syntax error, one whose uses entry points at a
    // file that does not exist.
    val lib = asset(Gav("org", "lib", "1.0.0"), "lib.raml", Seq(broken -> "design", dangling -> "design"), "lib.raml" -> library)

    val config = build(project(lib -> DesignScope))

    // lib is still built; the errors from its nested dependencies are gathered in the
    // configuration instead of failing the future.
    assertEquals(List(lib), config.designDependencies.map(_.descriptor.gav))
    val errors = config.errors.allErrors
    // One violation for each faulty asset, each naming its file.
    assertEquals(2, errors.count(_.severityLevel == SeverityLevels.VIOLATION))
    assertTrue(errors.exists(_.message.contains("broken.raml")))
    assertTrue(errors.exists(_.message.contains("missing.raml")))
  }

  @Test
  def nestedDependenciesProcessedAtOnceAllKeepTheirLoaders(): Unit = {
    val libs = (1 to 32).map { i =>
      // These 75 dependencies of each lib are never written to disk.
      val absent = (1 to 75).map(j => Gav("org", s"absent$i-$j", "1.0.0") -> "design")
      asset(Gav("org", s"lib$i", "1.0.0"), "lib.raml", absent, "lib.raml" -> library)
    }
    (1 to 50).foreach(_ => assertEquals(32 * 76, build(project(libs.map(_ -> DesignScope): _*)).gavLoaders.size))
  }

  @Test
  def unacceptedAndUnreachableDependenciesAreSkipped(): Unit = {
    val lib     = asset(Gav("org", "lib", "1.0.0"), "lib.raml", Nil, "lib.raml" -> library)
    val refused = asset(Gav("org", "refused", "1.0.0"), "lib.raml", Nil, "lib.raml" -> library)
    val absent  = Gav("org", "absent", "1.0.0")
    val all     = fetcher
    // Refuses refused's assetId and hands every fetch to the fetcher over the root.
    val choosy = new DependencyFetcher {
      override def accepts(g: String, a: String, v: String): Boolean = a != refused.assetId
      override def fetch(g: String, a: String, v: String)            = all.fetch(g, a, v)
      override def fetch(g: String, a: String, v: String, c: Option[String], p: Option[String]) = all.fetch(g, a, v, c, p)
    }

    val config = build(project(lib -> DesignScope, refused -> DesignScope, absent -> DesignScope), choosy)

    // refused is not accepted and absent has no files, so only lib remains, and neither case fails
    // the build.
    assertEquals(Seq(lib), config.allDependencies().map(_.descriptor.gav))
  }

  @Test
  def aCycleFailsTheBuild(): Unit = {
    val a = Gav("org", "a", "1.0.0")
    val b = Gav("org", "b", "1.0.0")
    asset(a, "lib.raml", Seq(b -> "design"), "lib.raml" -> library)
    // a and b depend on each other, so resolving a reaches a again.
    asset(b, "lib.raml", Seq(a -> "design"), "lib.raml" -> library)

    // Await.ready waits without throwing, so the failed Try can be inspected.
    val failure = Await.ready(new AMFConfigBuilder(fetcher, loaders = Nil).build(project(a -> DesignScope)), 30.seconds).value.get
    val message = failure.failed.get match {
      case e: CyclicProjectDependencyException => e.getMessage
      // fail throws, so the empty string is never returned; it only makes the types line up.
      case other                               => fail(s"not a cycle: $other"); ""
    }
    assertTrue(message.contains(a.path))
    assertTrue(message.contains(b.path))
  }

  @Test
  def projectFilesReachDependencyFilesUnderExchangeModules(): Unit = {
    val lib = asset(Gav("org", "lib", "1.0.0"), "lib.raml", Nil, "lib.raml" -> library)
    val dir = Files.createTempDirectory("project")
    // The project folder is separate from the asset root; the uses path is relative to api.raml.
    write(dir.resolve("api.raml"), s"#%RAML 1.0\ntitle: Orders\nuses:\n  lib: exchange_modules/org/lib/1.0.0/lib.raml\n")

    val config = build(project(lib -> DesignScope))
    val parsed = Await.result(config.projectParseConfig.baseUnitClient().parse(dir.resolve("api.raml").toUri.toString), 30.seconds)

    assertTrue(parsed.results.isEmpty)
    // Exactly one reference, the library found under exchange_modules.
    assertEquals(Seq(true), parsed.baseUnit.references.map(_.location.endsWith("exchange_modules/org/lib/1.0.0/lib.raml")))
  }
}
