// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala

import amf.core.client.scala.model.document.BaseUnit
import amf.core.client.scala.validation.AMFValidationResult
import amf.core.internal.remote.Spec

/** A parsed unit, the results found while parsing it and the spec it was written in. */
class AMFParseResult(baseUnit: BaseUnit, results: Seq[AMFValidationResult], val sourceSpec: Spec)
    extends AMFResult(baseUnit, results)
