/*
 * Sets up temporary files for client tests. An asset folder, served by a fetcher backed by an
 * FSResolver, holds a RAML library and a validation profile. Helpers write project folders whose
 * exchange.json depends on both assets. The assets are written while the fixture is being
 * constructed, before the fetcher is built, so the fetcher can resolve them when the tests run.
 */
package org.garletia.apb.client.scala

import org.garletia.apb.project.client.scala.environment.DependencyFetcher
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.client.scala.RepositoryBuilder
import org.garletia.apb.repository.internal.metadata.MetadataOps
import org.garletia.apb.repository.internal.resolvers.fs.FSResolver

import java.nio.file.{Files, Path}
import scala.concurrent.duration._
import scala.concurrent.{Await, Future}

/**
 * Project folders and the assets of their dependencies, served by an FSResolver.
 */
class ProjectFixture {
  val assets: Path = Files.createTempDirectory("assets")

  val library = "#%RAML 1.0 Library\ntypes:\n  Order:\n    type: object\n"
  /**
   * This profile makes a missing name on the WebAPI a violation, so an api without a title fails
   * it.
   */
  val profile: String =
    """#%Validation Profile 1.0
      |profile: api-name
      |violation:
      |  - api-must-have-name
      |validations:
      |  api-must-have-name:
      |    message: The API must have a name
      |    targetClass: apiContract.WebAPI
      |    propertyConstraints:
      |      core.name:
      |        minCount: 1
      |""".stripMargin

  /**
   * asset writes the files as a side effect and returns the Gav it was given.
   */
  val lib: Gav         = asset(Gav("org", "lib", "1.0.0"), "lib.raml", library)
  val profileGav: Gav  = asset(Gav("org", "profile", "1.0.0"), "profile.yaml", profile)
  val fetcher: DependencyFetcher = new RepositoryBuilder().withResolver(new FSResolver(assets.toString)).build()

  def write(path: Path, text: String): Path = {
    // Creates any missing parent folders; Files.write then replaces an existing file's content.
    Files.createDirectories(path.getParent)
    Files.write(path, text.getBytes("UTF-8"))
  }

  /**
   * For example, lib -> "design" becomes {"groupId": "org", "assetId": "lib", "version": "1.0.0",
   * "scope": "design"}. The project itself is always org/orders/1.0.0.
   */
  def descriptor(main: String, dependencies: (Gav, String)*): String = {
    val deps = dependencies.map {
      case (d, scope) => s"""{"groupId": "${d.groupId}", "assetId": "${d.assetId}", "version": "${d.version}", "scope": "$scope"}"""
    }
    s"""{"main": "$main", "groupId": "org", "assetId": "orders", "version": "1.0.0", "dependencies": [${deps.mkString(", ")}]}"""
  }

  def asset(gav: Gav, main: String, text: String, dependencies: (Gav, String)*): Gav = {
    // The leading slash is stripped because Path.resolve of an absolute path would ignore the
    // assets root.
    val folder = assets.resolve(gav.path.stripPrefix("/"))
    // replace swaps every occurrence of orders in the text for the asset's own id, not only the
    // assetId value.
    write(folder.resolve("exchange.json"), descriptor(main, dependencies: _*).replace("orders", gav.assetId))
    write(folder.resolve(main), text)
    // The metadata file sits beside the version folder, for example assets/org/lib/1.0.0.metadata.
    write(Path.of(s"$folder.metadata"), MetadataOps.encodeMetadata(AssetMetadata("1", "", "")))
    gav
  }

  def api(title: Option[String]): String =
    // None leaves out the title line; for example, Some("Orders") adds "title: Orders".
    s"#%RAML 1.0\n${title.fold("")(t => s"title: $t\n")}uses:\n  lib: exchange_modules/org/lib/1.0.0/lib.raml\n"

  /** A folder with an exchange.json naming api.raml and depending on the library and the profile. */
  def project(main: String): Path = {
    val dir = Files.createTempDirectory("project")
    write(dir.resolve("exchange.json"), descriptor("api.raml", lib -> "design", profileGav -> "validation"))
    write(dir.resolve("api.raml"), main)
    dir
  }

  /**
   * Waits up to 30 seconds; a timeout or a failed future throws.
   */
  def await[T](future: Future[T]): T = Await.result(future, 30.seconds)
}
