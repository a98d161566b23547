package org.garletia.apb.project.client.scala.model

import amf.core.client.scala.validation.AMFValidationResult

/**
 * The errors found in a project's dependency tree.
 */
case class ProjectErrors(allErrors: Seq[AMFValidationResult] = Nil) {
  def add(other: ProjectErrors): ProjectErrors = addTreeErrors(other.allErrors)

  def addTreeErrors(errors: Seq[AMFValidationResult]): ProjectErrors = ProjectErrors(allErrors ++ errors)
}
