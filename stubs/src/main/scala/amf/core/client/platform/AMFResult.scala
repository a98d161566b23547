// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.platform

import amf.core.client.platform.validation.AMFValidationResult
import amf.core.client.scala.model.document.BaseUnit
import amf.core.client.scala.{AMFParseResult => InternalParseResult, AMFResult => InternalResult}

import scala.collection.JavaConverters._

/** Client form of a build result. */
class AMFResult private[amf] (private[amf] val _internal: InternalResult) {
  def baseUnit: BaseUnit                             = _internal.baseUnit
  def results: java.util.List[AMFValidationResult] = _internal.results.map(new AMFValidationResult(_)).asJava
}

class AMFParseResult private[amf] (override private[amf] val _internal: InternalParseResult) extends AMFResult(_internal)
