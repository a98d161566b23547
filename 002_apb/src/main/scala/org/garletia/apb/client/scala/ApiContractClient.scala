/*
 * Runs AMF operations on a project configuration: it parses the descriptor's main file, resolves
 * with the editing pipeline, validates, lints against profile dependencies and renders the result.
 * Every public operation starts from the private parse, which pairs the parse result with its
 * detected spec. That spec then selects the configuration used for resolution and validation.
 * report chains parse, resolve, validate and lint and merges all their results, while lint() and
 * both public serialize methods work on the model returned by build.
 */
package org.garletia.apb.client.scala

import amf.apicontract.client.scala._
import amf.core.client.common.transform.PipelineId
import amf.core.client.scala.config.RenderOptions
import amf.core.client.scala.model.document.BaseUnit
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import amf.core.client.scala.{AMFParseResult, AMFResult}
import amf.core.internal.remote.Spec
import amf.custom.validation.internal.report.parser.EmptyProfile
import amf.custom.validation.client.ProfileValidatorNodeBuilder
import org.garletia.apb.project.client.scala.ProjectConfiguration
import org.garletia.apb.project.client.scala.model.Gav

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

class ApiContractClient private[apb] (val projectConfiguration: ProjectConfiguration) {
  val descriptor = projectConfiguration.descriptor

  /**
   * Lets any AMFConfiguration, such as projectParseConfig or configFor(spec), parse the
   * descriptor's main file or transform and validate a given unit.
   */
  implicit class AMFHelper(config: AMFConfiguration) {
    def parse(): Future[AMFParseResult]         = config.baseUnitClient().parse(descriptor.main)
    def resolve(bu: BaseUnit): AMFResult        = config.baseUnitClient().transform(bu, PipelineId.Editing)
    def validate(bu: BaseUnit): Future[AMFValidationReport] = config.baseUnitClient().validate(bu)
  }

  implicit class AMFResultHelper(result: AMFResult) {
    def addResults(other: AMFResult): AMFResult = result.copy(results = result.results ++ other.results)
  }

  // First parse operation
  private def parse(): Future[(AMFParseResult, Spec)] = projectConfiguration.projectParseConfig.parse().map(u => (u, u.sourceSpec))

  private def resolve(r: AMFResult, spec: Spec): AMFResult =
    projectConfiguration.configFor(spec).resolve(r.baseUnit)

  private def validate(r: AMFResult, spec: Spec): Future[AMFValidationReport] =
    // Validation receives cloneUnit() of the resolved unit rather than the unit itself, which
    // report later passes to lint.
    projectConfiguration.configFor(spec).validate(r.baseUnit.cloneUnit())

  private def serialize(bu: BaseUnit, withSourceMaps: Boolean = false): String = {
    val options =
      if (withSourceMaps) RenderOptions().withSourceMaps
      else RenderOptions()
    serialize(bu, options)
  }

  private def serialize(bu: BaseUnit, renderOptions: RenderOptions): String =
    // Renders through the plain API configuration extended by dependenciesConfig, not through the
    // spec-specific configuration.
    projectConfiguration
      .dependenciesConfig(APIConfiguration.API().withRenderOptions(renderOptions))
      .baseUnitClient()
      .render(bu)

  // Runs every profile dependency over the JSON-LD of the unit and merges the reports
  private def lint(unit: BaseUnit): Future[AMFValidationReport] = {
    // The unit is rendered once with source maps, and that same JSON-LD string goes to every
    // profile validator along with the main file path.
    val jsonld = serialize(unit, true)
    val eventualReports: Seq[Future[AMFValidationReport]] = projectConfiguration.profileDependencies.toList.map { dep =>
      ProfileValidatorNodeBuilder
        .validator(dep.profile)
        .validate(jsonld, descriptor.main)
    }
    // Future.sequence fails if any validator fails; with no profile dependencies the fold yields
    // the empty report for unit.id with EmptyProfile.
    Future.sequence(eventualReports).map { reports =>
      reports.foldLeft(AMFValidationReport.empty(unit.id, EmptyProfile))((acc, curr) => acc.merge(curr))
    }
  }

  def getAMFConfiguration: AMFConfiguration = projectConfiguration.projectParseConfig

  /**
    * Fully parse and resolve all the configuration units, returns a future with the resolved model.
    *
    * @return Future AMF result
    *
    */
  def build(): Future[AMFResult] = for {
    (result, spec) <- parse()
  } yield {
    try {
      // If configFor throws UnrecognizedSpecException, the catch below returns the parse result
      // unresolved.
      val transformConfig = projectConfiguration.configFor(spec)
      val transformResult = transformConfig.resolve(result.baseUnit)
      // Transform results come first, followed by the parse results.
      transformResult.copy(results = transformResult.results ++ result.results) // we move up the results from the previous steps
    } catch {
      case _: UnrecognizedSpecException =>
        result
    }
  }

  /**
    * Parse the project without resolving the model.
    *
    * @return Future [[amf.core.client.scala.AMFParseResult]]
    *
    */
  def compile(): Future[AMFParseResult] = parse().map(_._1)

  /**
    * Report conformance issues on the configuration.
    *
    * @return Future [[amf.core.client.scala.validation.AMFValidationReport]]
    *
    */
  def report(): Future[AMFValidationReport] = {
    // First parse step
    for {
      (parseResult, spec) <- parse()
      // resolve is synchronous and wrapped to fit the chain; unlike build, nothing catches
      // UnrecognizedSpecException here, so an unknown spec fails the returned future.
      resolveResult       <- Future.successful(resolve(parseResult, spec))
      validationReport    <- validate(resolveResult, spec)
      lintReport          <- lint(resolveResult.baseUnit)
    } yield {
      // The merged order is validation, parse, resolve, then lint results; all other report fields
      // come from validationReport.
      validationReport.copy(results = validationReport.results ++ parseResult.results ++ resolveResult.results ++ lintReport.results)
    }
  }

  /**
   * Lints build's unit, which is the unresolved parse unit when the spec was not recognized.
   */
  def lint(): Future[AMFValidationReport] = build().flatMap(b => lint(b.baseUnit))

  /**
    * Build the resolved model in the target format
    *
    * @return Future [String]
    *
    */
  def serialize(): Future[String] = build().map(r => serialize(r.baseUnit))

  /**
    * Build the resolved model in the target format
    *
    * @return Future [String]
    *
    */
  def serialize(renderOptions: RenderOptions): Future[String] =
    // The parameterless serialize renders without source maps; this one uses the caller's options.
    build().map(r => serialize(r.baseUnit, renderOptions))

  /**
   * Synchronous: it returns only the errors already collected by projectConfiguration, without
   * parsing.
   */
  def checkTree(): Seq[AMFValidationResult] = projectConfiguration.errors().allErrors

  /**
   * Computed once, on first access.
   */
  lazy val listDependencies: Seq[Gav] = projectConfiguration.allDependencies.map(_.descriptor.gav())
}
