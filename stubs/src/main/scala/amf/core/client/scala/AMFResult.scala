// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala

import amf.core.client.scala.model.document.BaseUnit
import amf.core.client.scala.validation.AMFValidationResult

/** A unit and the results found while building it. */
case class AMFResult(baseUnit: BaseUnit, results: Seq[AMFValidationResult])
