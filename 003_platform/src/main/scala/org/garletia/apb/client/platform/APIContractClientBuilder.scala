/*
 * Configures and creates APIContractClient instances for platform callers by wrapping an internal
 * builder. A dependency fetcher is converted to its internal form, resource loaders may be added,
 * and one of three build methods starts from a directory, a descriptor or descriptor text.
 */
package org.garletia.apb.client.platform

import amf.core.client.platform.resource.ResourceLoader
import org.garletia.apb.client.scala.{APIContractUnitClientBuilder => InternalBuilder}
import org.garletia.apb.internal.convert.APBClientConverters._
import org.garletia.apb.project.client.platform.environment.DependencyFetcher
import org.garletia.apb.project.client.platform.model.ProjectDescriptor

import scala.concurrent.ExecutionContext

case class APIContractClientBuilder private[apb] (private val internal: InternalBuilder) {

  def this(fetcher: DependencyFetcher) = this(new InternalBuilder(asInternal(fetcher)))

  private implicit val executionContext: ExecutionContext = ExecutionContext.Implicits.global

  /**
   * Passes the loaders to the wrapped builder and returns this same instance, so calls can be
   * chained.
   */
  def withResourceLoaders(loaders: ClientList[ResourceLoader]): this.type = {
    internal.withResourceLoaders(loaders.asInternal.toList)
    this
  }

  def build(directory: String): ClientFuture[APIContractClient] =
    internal.build(directory).asClient

  def build(descriptor: ProjectDescriptor): ClientFuture[APIContractClient] =
    internal.build(asInternal(descriptor)).asClient

  def buildFromContent(descriptorAsString: String,
                       directory: ClientOption[String]): ClientFuture[APIContractClient] =
    internal.buildFromContent(descriptorAsString, directory.toScala).asClient
}
