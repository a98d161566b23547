package org.garletia.apb.client.scala.contract

import amf.apicontract.client.scala._
import amf.core.client.common.transform.PipelineId
import amf.core.client.common.validation.ProfileName
import amf.core.client.scala.config.RenderOptions
import amf.core.client.scala.model.document.BaseUnit
import amf.core.client.scala.validation.AMFValidationReport
import amf.core.client.scala.{AMFParseResult, AMFResult}
import amf.core.internal.remote.Spec
import amf.custom.validation.client.ProfileValidatorNodeBuilder
import amf.custom.validation.internal.report.parser.EmptyProfile
import org.garletia.apb.project.client.scala.ProjectConfiguration
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.project.client.scala.model.descriptor.ProjectDescriptor
import org.garletia.apb.project.internal.idadoption.URITools.URIStr

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

class APIContractClient private[apb] (val projectConfiguration: ProjectConfiguration, val mainFile: String) {
  val descriptor: ProjectDescriptor = projectConfiguration.descriptor

  implicit class AMFHelper(config: AMFConfiguration) {

    def parse(): Future[AMFParseResult] =
      config.baseUnitClient().parse(mainFile.withProtocol)

    def resolve(bu: BaseUnit, shortenIds: Boolean = true): AMFResult = {
      // Editing is used when ids are to be shortened, Cache when they are kept in full.
      val pipeline = if (shortenIds) PipelineId.Editing else PipelineId.Cache
      config.baseUnitClient().transform(bu, pipeline)
    }

    def validate(bu: BaseUnit): Future[AMFValidationReport] = {
      config.baseUnitClient().validate(bu)
    }

  }

  implicit class AMFResultHelper(result: AMFResult) {
    def addResults(other: AMFResult): AMFResult = result.copy(results = result.results ++ other.results)
  }

  private def parse() =
    projectConfiguration.projectParseConfig.parse().map { u =>
      (u, u.sourceSpec)
    }

  private def resolve(r: AMFResult, spec: Spec): AMFResult =
    projectConfiguration.configFor(spec).resolve(r.baseUnit)

  private def validate(r: AMFResult, spec: Spec): Future[AMFValidationReport] = validate(r.baseUnit, spec)

  private def validate(baseUnit: BaseUnit, spec: Spec): Future[AMFValidationReport] =
    // Validation runs on a clone of the unit, not on the instance the caller passed in.
    projectConfiguration.configFor(spec).validate(baseUnit.cloneUnit())

  private def serialize(bu: BaseUnit, withSourceMaps: Boolean = false): String = {
    val options = if (withSourceMaps) RenderOptions().withSourceMaps else RenderOptions().withGovernanceMode
    serialize(bu, options)
  }

  private def serialize(bu: BaseUnit, renderOptions: RenderOptions): String =
    projectConfiguration
      .dependenciesConfig(APIConfiguration.API().withRenderOptions(renderOptions))
      .baseUnitClient()
      .render(bu)

  private def lint(unit: BaseUnit): Future[AMFValidationReport] = {
    // Linting needs source maps in the JSON-LD, unlike the default serialize, which uses
    // governance mode.
    val jsonld = serialize(unit, withSourceMaps = true)
    // one validation per profile dependency, merged into a single report
    val eventualReports: Seq[Future[AMFValidationReport]] =
      projectConfiguration.profileDependencies.toList.map { profileDep =>
        ProfileValidatorNodeBuilder
          .validator(profileDep.profile)
          .validate(jsonld, descriptor.main.get)
      }
    Future.sequence(eventualReports).map { reports =>
      // With no profile dependencies the fold returns this empty report for the unit's id.
      val empty = AMFValidationReport.empty(unit.id, EmptyProfile)
      reports.foldLeft(empty)((acc, curr) => acc.merge(curr))
    }
  }

  /**
    * @return the amf configuration being used by this client
    */
  def getAMFConfiguration: AMFConfiguration = projectConfiguration.projectParseConfig

  /**
    * Parse & resolve the current project
    * @return the parsing & resolution result
    */
  def build(withIdShortening: Boolean = true): Future[AMFResult] =
    parse().map {
      case (result, spec) =>
        try {
          val transformConfig = projectConfiguration.configFor(spec)
          val transformResult = transformConfig.resolve(result.baseUnit, withIdShortening)
          // Transformation results come first, then the parse results, and the resolved unit is
          // kept.
          transformResult.copy(results = transformResult.results ++ result.results)
        } catch {
          // configFor throws this for a spec it does not recognize; build then returns the parsed,
          // unresolved result. report() and validate() don't catch it, so their future fails
          // instead.
          case _: UnrecognizedSpecException => result
        }
    }

  /**
    * Parse the model and any required references, without any validation, resolution or transformation
    * @return A pure AMF model
    */
  def compile(): Future[AMFParseResult] = {
    parse().map(_._1)
  }

  /**
    * Parse & resolve the current project, then generate a new validation Report after analyzing it
    * @return a validation report
    */
  def report(): Future[AMFValidationReport] = {
    for {
      (parseResult, spec)     <- parse()
      resolveResult           <- Future.successful(resolve(parseResult, spec))
      // Validation and linting both run on the resolved unit, one after the other.
      validationReport        <- validate(resolveResult, spec)
      linterValidationsReport <- lint(resolveResult.baseUnit)
    } yield {
      // Results are ordered as validation, parse, resolve, then lint.
      validationReport.copy(results =
        validationReport.results ++ parseResult.results ++ resolveResult.results ++ linterValidationsReport.results)
    }
  }

  /**
    * Perform the validation over a model instance
    * @param document to validate
    * @return Validation report for the document
    */
  def validate(document: BaseUnit): Future[AMFValidationReport] =
    // A unit with no source spec is validated as AMF.
    report(document, document.sourceSpec.getOrElse(Spec.AMF))

  /**
    * Parse & resolve the current project, then validate it
    * @return a validation report
    */
  def validate(): Future[AMFValidationReport] = {
    for {
      (parseResult, spec) <- parse()
      resolveResult       <- Future.successful(resolve(parseResult, spec))
      // The parsed unit is validated, not the resolved one; resolution results are only merged
      // into the report.
      validationReport    <- report(parseResult.baseUnit, spec)
    } yield {
      validationReport.copy(results = validationReport.results ++ parseResult.results ++ resolveResult.results)
    }
  }

  private def report(document: BaseUnit, spec: Spec): Future[AMFValidationReport] =
    validate(document, spec)

  /**
    * Parse & resolve the current project, then validate the resolved base unit against the project's profile
    * dependencies
    * @return a validation report
    */
  def lint(): Future[AMFValidationReport] =
    // Uses build's default id shortening; if the spec is not recognized, the unresolved unit is
    // linted.
    build().flatMap(b => lint(b.baseUnit))

  /**
    * Parse & resolve the current project, then serialize it
    * @return the serialized project unit
    */
  def serialize(): Future[String] = build().map(r => serialize(r.baseUnit))

  /**
    * Parse & resolve the current project, then serialize it
    * @param renderOptions additional render options
    * @return the serialized project unit
    */
  def serialize(renderOptions: RenderOptions): Future[String] =
    build().map(r => serialize(r.baseUnit, renderOptions))

  /**
    * returns a report with the errors related to the current tree structure
    */
  def checkTree(): AMFValidationReport = {
    // The report has an empty model id and lists only errors from the project tree.
    AMFValidationReport("", ProfileName("ProjectTree"), projectConfiguration.errors.allErrors)
  }

  /**
   * Computed once on first access, and later reads reuse that list.
   */
  lazy val listDependencies: Seq[Gav] =
    projectConfiguration.allDependencies().map(_.descriptor.gav)
}
