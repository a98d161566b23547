// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.common.validation

import amf.core.internal.remote.Spec

/** The name of the validation profile a report was made under. */
case class ProfileName(profile: String)

object ProfileNames {
  val AMF: ProfileName = ProfileName(Spec.AMF.id)
}

object SeverityLevels {
  val VIOLATION = "Violation"
  val WARNING   = "Warning"
  val INFO      = "Info"
}
