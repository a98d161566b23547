package org.garletia.apb.project.client.scala.model.report

import amf.core.client.scala.validation.AMFValidationResult

/**
 * A validation result found while building a project.
 */
case class APBResult(result: AMFValidationResult)

object APBResult {

  /**
   * A result found at runtime, while reading instances.
   */
  def forRuntime(result: AMFValidationResult): APBResult = APBResult(result)
}
