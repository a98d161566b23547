package org.garletia.apb.project.client.scala.model

import amf.aml.client.scala.model.document.{Dialect, DialectInstance}
import amf.core.client.scala.model.document.BaseUnit
import org.garletia.apb.project.client.scala.model.descriptor.{ProjectDependency, ProjectDescriptor}

/**
 * What a dependency became once fetched and its main file parsed.
 */
sealed trait ParsedDependency {
  def errors: ProjectErrors
}

/**
 * A dependency that was reached, with the descriptor read from it.
 */
sealed trait ReachedDependency extends ParsedDependency {
  def descriptor: ProjectDescriptor
}

case class DesignDependency(unit: BaseUnit, descriptor: ProjectDescriptor, errors: ProjectErrors) extends ReachedDependency

case class ProfileDependency(profile: DialectInstance, descriptor: ProjectDescriptor, errors: ProjectErrors)
    extends ReachedDependency

case class ExtensionDependency(dialect: Dialect, descriptor: ProjectDescriptor, errors: ProjectErrors)
    extends ReachedDependency

case class UnreachableDependency(dependency: ProjectDependency) extends ParsedDependency {
  override def errors: ProjectErrors = ProjectErrors()
}
