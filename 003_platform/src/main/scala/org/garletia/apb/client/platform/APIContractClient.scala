/*
 * Gives platform callers a project's API contract operations by delegating each call to the
 * wrapped Scala client and converting results to client types. Asynchronous calls convert the
 * internal future with asClient, with the global execution context imported into scope.
 */
package org.garletia.apb.client.platform

import amf.apicontract.client.platform.AMFConfiguration
import amf.core.client.platform.AMFParseResult
import amf.core.client.platform.validation.{AMFValidationReport, AMFValidationResult}
import amf.core.client.platform.AMFResult
import org.garletia.apb.client.scala.contract.{APIContractClient => InternalClient}
import org.garletia.apb.internal.convert.APBClientConverters._
import org.garletia.apb.project.client.platform.ProjectConfiguration
import org.garletia.apb.project.client.platform.model.Gav

import scala.concurrent.ExecutionContext.Implicits.global

class APIContractClient private[apb] (private[apb] val _internal: InternalClient) {

  /**
   * Converted eagerly at construction, unlike listDependencies.
   */
  val projectConfiguration: ProjectConfiguration = asClient(_internal.projectConfiguration)
  def getAMFConfiguration: AMFConfiguration      = asClient(_internal.getAMFConfiguration)

  def compile(): ClientFuture[AMFParseResult] = _internal.compile().asClient

  def build(): ClientFuture[AMFResult] = _internal.build().asClient

  def report(): ClientFuture[AMFValidationReport] = _internal.report().asClient

  def lint(): ClientFuture[AMFValidationReport] = _internal.lint().asClient

  /**
   * Synchronous; keeps only the report's results.
   */
  def checkTree(): ClientList[AMFValidationResult] = _internal.checkTree().results.asClient

  /**
   * Lazy: converted on first access, then the same list is returned.
   */
  lazy val listDependencies: ClientList[Gav] = _internal.listDependencies.asClient
}
