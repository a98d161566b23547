/*
 * Supplies implicit matchers that turn the Scala project configuration, descriptor and API
 * contract client into their client forms. It builds on the shared API and project converters that
 * it mixes in.
 */
package org.garletia.apb.internal.convert

import amf.apicontract.internal.convert.ApiBaseClientConverter
import amf.core.internal.convert.{BidirectionalMatcher, InternalClientMatcher}
import org.garletia.apb.client.platform.APIContractClient
import org.garletia.apb.client.scala.contract.{APIContractClient => InternalClient}
import org.garletia.apb.project.client.platform.ProjectConfiguration
import org.garletia.apb.project.client.platform.model.ProjectDescriptor
import org.garletia.apb.project.client.scala.{ProjectConfiguration => InternalProjectConfiguration}
import org.garletia.apb.project.client.scala.model.descriptor.{ProjectDescriptor => InternalProjectDescriptor}
import org.garletia.apb.project.internal.convert.APBProjectBaseConverter

/**
 * Converters between the scala and the client forms of the API project types.
 */
object APBClientConverters extends ApiBaseClientConverter with APBProjectBaseConverter {

  implicit object ProjectConfigurationMatcher extends InternalClientMatcher[InternalProjectConfiguration, ProjectConfiguration] {
    /**
     * One way only: a client wrapper is built around the Scala configuration, and no asInternal is
     * given.
     */
    override def asClient(from: InternalProjectConfiguration): ProjectConfiguration = new ProjectConfiguration(from)
  }

  implicit object ProjectDescriptorMatcher extends BidirectionalMatcher[InternalProjectDescriptor, ProjectDescriptor] {
    override def asClient(from: InternalProjectDescriptor): ProjectDescriptor   = new ProjectDescriptor(from)
    /**
     * Hands back the Scala descriptor held by the client form instead of parsing anything again.
     */
    override def asInternal(from: ProjectDescriptor): InternalProjectDescriptor = from._internal
  }

  implicit object APIContractClientMatcher extends InternalClientMatcher[InternalClient, APIContractClient] {
    /**
     * Wraps the Scala client for Java callers; no conversion back is offered.
     */
    override def asClient(from: InternalClient): APIContractClient = new APIContractClient(from)
  }
}
