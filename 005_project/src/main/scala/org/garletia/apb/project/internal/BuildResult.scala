package org.garletia.apb.project.internal

import amf.core.client.scala.validation.AMFValidationReport

/**
  * A built element and the validation report of its build
  */
abstract class BuildResult[T](result: T, report: AMFValidationReport)
