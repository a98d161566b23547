package org.garletia.apb.client.scala

import amf.core.client.scala.AMFGraphConfiguration
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.unsafe.PlatformSecrets
import org.garletia.apb.client.scala.contract.APIContractClient
import org.garletia.apb.client.scala.dependency.AMFConfigBuilder
import org.garletia.apb.project.client.scala.environment.DependencyFetcher
import org.garletia.apb.project.client.scala.model.descriptor.ProjectDescriptor
import org.garletia.apb.project.internal.idadoption.URITools.URIStr
import org.garletia.apb.project.internal.parser.APBEnv

import java.io.File
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

/**
 * Builds the client of an API project: reads its descriptor, fetches and parses its dependencies
 * through the fetcher, and points the client at its main file.
 */
class APIContractUnitClientBuilder(fetcher: DependencyFetcher) extends PlatformSecrets {
  private var resourceLoaders: List[ResourceLoader] = Nil

  /**
   * Adds loaders that the project's files are fetched with.
   */
  def withResourceLoaders(loaders: List[ResourceLoader]): this.type = {
    resourceLoaders = resourceLoaders ++ loaders
    this
  }

  /**
   * The project in the folder, described by its exchange.json.
   */
  def build(directory: String): Future[APIContractClient] = {
    val config = AMFGraphConfiguration.predefined().withResourceLoaders(resourceLoaders)
    platform
      .fetchContent(s"${absolute(directory)}/${APBEnv.descriptorFileName}".withProtocol, config)
      .flatMap(content => buildFromContent(content.toString, Some(directory)))
  }

  /**
   * A project whose main file is reached through the builder's resource loaders.
   */
  def build(descriptor: ProjectDescriptor): Future[APIContractClient] = build(descriptor, descriptor.main.getOrElse(""))

  /**
   * A project described by the given text; its main file is in the folder, when there is one.
   */
  def buildFromContent(descriptorAsString: String, directory: Option[String]): Future[APIContractClient] = {
    val descriptor = APBEnv.getProvider(descriptorAsString).parse()
    directory match {
      case Some(dir) => build(descriptor, s"${absolute(dir)}/${descriptor.main.getOrElse("")}")
      case None      => build(descriptor)
    }
  }

  private def build(descriptor: ProjectDescriptor, mainFile: String): Future[APIContractClient] =
    new AMFConfigBuilder(fetcher, loaders = resourceLoaders).build(descriptor).map(new APIContractClient(_, mainFile))

  private def absolute(directory: String): String =
    if (directory.contains("://")) directory.stripSuffix("/") else new File(directory).getAbsolutePath
}
