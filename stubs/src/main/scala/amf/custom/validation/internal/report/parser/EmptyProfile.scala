// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.custom.validation.internal.report.parser

import amf.core.client.common.validation.ProfileName

/** The profile of a report made under no profile. */
object EmptyProfile extends ProfileName("")
