// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.platform.validation

import amf.core.client.scala.validation.{AMFValidationReport => InternalReport, AMFValidationResult => InternalResult}

import scala.collection.JavaConverters._

/** Client form of a validation report. */
class AMFValidationReport private[amf] (private[amf] val _internal: InternalReport) {
  def conforms: Boolean                            = _internal.conforms
  def results: java.util.List[AMFValidationResult] = _internal.results.map(new AMFValidationResult(_)).asJava
}

class AMFValidationResult private[amf] (private[amf] val _internal: InternalResult) {
  def message: String       = _internal.message
  def severityLevel: String = _internal.severityLevel
  def validationId: String  = _internal.validationId
}
