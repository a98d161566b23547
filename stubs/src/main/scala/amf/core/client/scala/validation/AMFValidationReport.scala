// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.validation

import amf.core.client.common.validation.{ProfileName, SeverityLevels}
import org.garletia.common.client.lexical.Position

case class AMFValidationResult(message: String,
                               severityLevel: String,
                               targetNode: String,
                               targetProperty: Option[String],
                               validationId: String,
                               position: Option[Position],
                               location: Option[String],
                               source: Any)

object AMFValidationResult {
  private[amf] def violation(message: String, id: String, node: String, location: Option[String]): AMFValidationResult =
    AMFValidationResult(message, SeverityLevels.VIOLATION, node, None, id, None, location, null)
}

/** The results of validating the model with the given id under a profile. */
case class AMFValidationReport(model: String, profile: ProfileName, results: Seq[AMFValidationResult]) {

  /** True when no result is a violation. */
  val conforms: Boolean = !results.exists(_.severityLevel == SeverityLevels.VIOLATION)

  /** This report with the other's results after its own. */
  def merge(other: AMFValidationReport): AMFValidationReport = copy(results = results ++ other.results)
}

object AMFValidationReport {
  def empty(model: String, profile: ProfileName): AMFValidationReport = AMFValidationReport(model, profile, Nil)
}
