/*
 * Defines the validation specification, with its id and message, for AMCL files that break their
 * schema.
 */
package org.garletia.apb.project.internal.validations

import amf.core.internal.validation.core.ValidationSpecification

object ProjectValidations {

  val AMCLSyntaxError: ValidationSpecification = ValidationSpecification(
      "amcl-syntax-error",
      "The AMCL instances file does not follow its schema"
  )
}
