/*
 * Declares three validation specifications, each pairing an identifier string with a message,
 * covering unresolved references and nonexistent or unused metadata variables.
 */
package org.garletia.apb.project.internal.validations

import amf.core.internal.validation.core.ValidationSpecification

object AgentNetworkValidations {

  val InvalidReferenceLike: ValidationSpecification = ValidationSpecification(
      "invalid-reference-like",
      "Cannot resolve reference"
  )

  val InvalidMetadataVariable: ValidationSpecification = ValidationSpecification(
      "invalid-metadata-variable",
      "Non-existent metadata variable"
  )

  /**
   * The opposite case to InvalidMetadataVariable: the variable exists but is never used.
   */
  val UnusedMetadataVariable: ValidationSpecification = ValidationSpecification(
      "unused-metadata-variable",
      "Non-used metadata variable"
  )
}
