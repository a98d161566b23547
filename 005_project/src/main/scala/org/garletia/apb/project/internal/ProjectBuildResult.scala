/*
 * Pairs a built Project with the validation report from building it.
 */
package org.garletia.apb.project.internal

import amf.core.client.common.validation.ProfileNames
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import org.garletia.apb.project.client.scala.model.project.Project

case class ProjectBuildResult(result: Project, report: AMFValidationReport) extends BuildResult[Project](result, report)

object ProjectBuildResult {
  /**
   * Wraps the errors into a report keyed by the given id, always under the AMF profile.
   */
  def apply(element: Project, id: String, errors: Seq[AMFValidationResult]): ProjectBuildResult =
    ProjectBuildResult(element, AMFValidationReport(id, ProfileNames.AMF, errors))
}
