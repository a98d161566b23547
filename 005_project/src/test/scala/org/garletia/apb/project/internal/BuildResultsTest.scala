package org.garletia.apb.project.internal

import amf.core.client.common.validation.SeverityLevels
import amf.core.client.scala.model.document.ExternalFragment
import amf.core.client.scala.validation.AMFValidationResult
import org.garletia.apb.project.client.scala.model.project.Project
import org.garletia.apb.project.internal.validations.AgentNetworkValidations
import org.junit.Assert._
import org.junit.Test

class BuildResultsTest {

  /**
   * A violation-level result, so any report that holds it must not conform.
   */
  private val error =
    AMFValidationResult("broken", SeverityLevels.VIOLATION, "", None, "some-error", None, None, null)

  @Test
  def errorResultCarriesOnlyThatErrorForThePlaceholderUnit(): Unit = {
    val built = BaseUnitBuildResult(error)
    assertEquals("amf://error", built.result.id)
    assertEquals("amf://error", built.report.model)
    assertEquals(Seq(error), built.report.results)
    assertFalse(built.report.conforms)
  }

  @Test
  def projectResultReportsUnderTheGivenId(): Unit = {
    val built = ProjectBuildResult(new Project, "project-id", Seq(error))
    assertEquals("project-id", built.report.model)
    assertEquals(Seq(error), built.report.results)
  }

  @Test
  def projectAndSpecLessUnitReportsNameTheSameProfile(): Unit = {
    // An ExternalFragment carries no spec, so its report's profile is compared with the project
    // report's profile.
    val unit = BaseUnitBuildResult(ExternalFragment())
    assertEquals(unit.report.profile, ProjectBuildResult(new Project, "project-id", Nil).report.profile)
  }

  @Test
  def agentNetworkValidationsHaveDistinctIds(): Unit = {
    val ids = Seq(AgentNetworkValidations.InvalidReferenceLike,
                  AgentNetworkValidations.InvalidMetadataVariable,
                  AgentNetworkValidations.UnusedMetadataVariable).map(_.id)
    // distinct keeps order, so this fails if any two of the three ids are equal.
    assertEquals(ids.distinct, ids)
  }
}
