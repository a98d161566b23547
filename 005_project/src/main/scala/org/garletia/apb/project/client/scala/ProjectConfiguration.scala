package org.garletia.apb.project.client.scala

import amf.aml.client.scala.model.document.Dialect
import amf.apicontract.client.scala.{AMFConfiguration, APIConfiguration}
import amf.core.client.common.remote.Content
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.remote.Spec
import org.garletia.apb.project.client.scala.model._
import org.garletia.apb.project.client.scala.model.descriptor.ProjectDescriptor
import org.garletia.apb.project.internal.parser.APBEnv

import scala.concurrent.Future

/**
 * A project and its parsed dependencies, and the configurations its files are parsed, resolved and
 * validated with. Each dependency's files are served through its loader under
 * exchange_modules/groupId/assetId/version/.
 */
case class ProjectConfiguration(designDependencies: List[DesignDependency],
                                profileDependencies: List[ProfileDependency],
                                extensionDependencies: List[ExtensionDependency],
                                gavLoaders: Map[String, ResourceLoader],
                                descriptor: ProjectDescriptor,
                                profileDialect: Dialect,
                                cacheBuilder: UnitCacheBuilder,
                                loaders: List[ResourceLoader],
                                errors: ProjectErrors) {

  private val modulesLoader = new ExchangeModulesLoader(gavLoaders)

  /**
   * Parses a dependency's files: they reach other dependencies, not the project's own files.
   */
  val parseConfig: AMFConfiguration =
    dependenciesConfig(APIConfiguration.API()).withDialect(profileDialect).withResourceLoader(modulesLoader)

  val projectParseConfig: AMFConfiguration = parseConfig.withResourceLoaders(loaders)

  /**
   * Throws UnrecognizedSpecException for a spec with no API configuration.
   */
  def configFor(spec: Spec): AMFConfiguration =
    dependenciesConfig(APIConfiguration.fromSpec(spec)).withResourceLoader(modulesLoader).withResourceLoaders(loaders)

  /**
   * The given configuration with the dialects of the extension dependencies.
   */
  def dependenciesConfig(config: AMFConfiguration): AMFConfiguration =
    extensionDependencies.foldLeft(config)((acc, dependency) => acc.withDialect(dependency.dialect))

  def allDependencies(): Seq[ReachedDependency] = designDependencies ++ profileDependencies ++ extensionDependencies
}

/**
 * Serves .../exchange_modules/groupId/assetId/version/file through the loader of that gav.
 */
private class ExchangeModulesLoader(gavLoaders: Map[String, ResourceLoader]) extends ResourceLoader {
  private val Module = ".*/exchange_modules/([^/]+/[^/]+/[^/]+)/(.+)".r

  private def target(resource: String): Option[(ResourceLoader, String)] = resource match {
    case Module(gavPath, file) => gavLoaders.get(s"/$gavPath").map(_ -> s"${APBEnv.projectProtocol}$file")
    case _                     => None
  }

  override def accepts(resource: String): Boolean = target(resource).isDefined

  override def fetch(resource: String): Future[Content] =
    target(resource).map { case (loader, file) => loader.fetch(file) }.getOrElse(Future.failed(new NoSuchElementException(resource)))
}
