/*
 * Pairs a built BaseUnit with its validation report. The companion factories cover three cases: a
 * finished AMF result keeps its results, a bare unit gets an empty report, and a lone error gets a
 * placeholder fragment.
 */
package org.garletia.apb.project.internal

import amf.core.client.common.validation.ProfileName
import amf.core.client.scala.AMFResult
import amf.core.client.scala.model.document.{BaseUnit, ExternalFragment}
import amf.core.client.scala.model.domain.ExternalDomainElement
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import amf.core.internal.remote.Spec

/**
  * Document build result
  * @param result Base unit built
  * @param report Validation report of the build
  */
case class BaseUnitBuildResult(result: BaseUnit, report: AMFValidationReport)
    extends BuildResult[BaseUnit](result, report)

object BaseUnitBuildResult {

  private def profile(unit: BaseUnit): ProfileName        = ProfileName(spec(unit).id)
  /**
   * Units without a source spec fall back to AMF, so the report profile is always defined.
   */
  private def spec(unit: BaseUnit): Spec                  = unit.sourceSpec.getOrElse(Spec.AMF)

  def apply(result: AMFResult): BaseUnitBuildResult = {
    val report = AMFValidationReport(result.baseUnit.id, profile(result.baseUnit), result.results)
    BaseUnitBuildResult(result.baseUnit, report)
  }

  def apply(unit: BaseUnit): BaseUnitBuildResult = {
    val report = AMFValidationReport.empty(unit.id, profile(unit))
    BaseUnitBuildResult(unit, report)
  }

  def apply(error: AMFValidationResult): BaseUnitBuildResult = {
    val unit   = ExternalFragment().withId("amf://error").withEncodes(ExternalDomainElement())
    val report = AMFValidationReport(unit.id, ProfileName(Spec.AMF.id), List(error))
    BaseUnitBuildResult(unit, report)
  }
}
