// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.common.validation

/** How strictly a payload is checked against a shape; the stand-in knows the strict mode only. */
sealed trait ValidationMode

object StrictValidationMode extends ValidationMode
