/*
 * Checks that an API project directory holds every file its descriptor names, reading them through
 * the given resource loader. The descriptor file is fetched first, then parsed; the declared main
 * file, each instance file and each documentation path are then fetched concurrently. A fetch
 * failure becomes a violation result, not a failed future. Parser findings come first, then
 * missing-file violations, all wrapped in one report. If the descriptor itself cannot be fetched,
 * the report holds only that single violation.
 */
package org.garletia.apb.internal.client.directory
import amf.core.client.common.remote.Content
import amf.core.client.common.validation.{ProfileName, SeverityLevels}
import amf.core.client.scala.resource.ResourceLoader
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import org.garletia.apb.project.client.scala.descriptor.DescriptorHandler
import org.garletia.apb.project.client.scala.model.descriptor.ProjectDescriptor
import org.garletia.apb.project.internal.parser.APBEnv

import scala.concurrent.{ExecutionContext, Future}

case class APIProjectDirectoryCheck(resourceLoader: ResourceLoader) {

  /**
   * The global pool runs every fetch continuation and the Future.sequence below, so callers cannot
   * supply their own context.
   */
  implicit val executionContext: ExecutionContext = ExecutionContext.Implicits.global

  private def wrapResults(result: Seq[AMFValidationResult]): AMFValidationReport =
    // The report has an empty model string and a fixed profile name.
    AMFValidationReport("", ProfileName("API Project Check"), result)

  def check(): Future[AMFValidationReport] = {
    fetchFile(APBEnv.descriptorFileName, missingDescriptor)
      .flatMap(processFetched)
      .map(wrapResults)
  }

  /**
   * A Left means the descriptor fetch failed, so no project files are checked; a Right's content
   * is parsed as text.
   */
  private def processFetched(fetched: Either[AMFValidationResult, Content]) = {
    fetched match {
      case Left(r)  => Future.successful(List(r))
      case Right(c) => processDescriptor(c.toString)
    }
  }

  // A failed fetch becomes a Left built by resultBuilder instead of a failed future
  private def fetchFile(file: String,
                        resultBuilder: (String, Throwable) => AMFValidationResult): Future[Either[AMFValidationResult, Content]] = {
    resourceLoader
      .fetch(file)
      .map(Right(_))
      .recoverWith({
        case e => Future.successful(Left(resultBuilder(file, e)))
      })
  }

  private def processDescriptor(content: String): Future[Seq[AMFValidationResult]] = {
    val result = DescriptorHandler().parse(content)
    // Parser results precede file results: two parse issues and one missing instance give three
    // results in that order.
    checkProjectFiles(result.descriptor).map(filesResults => result.report.results ++ filesResults)
  }

  private def checkProjectFiles(descriptor: ProjectDescriptor): Future[Seq[AMFValidationResult]] = {
    // An absent main contributes no check.
    val mainResult           = descriptor.main.map(file => checkFile(file, missingMain))
    val instancesResults     = checkFiles(descriptor.instances.map(_.gcl), missingGCL)
    val documentationResults = checkFiles(descriptor.documentation.map(_.path), missingDocumentation)
    // Flattening drops the None of each file that was found, keeping only violations in main,
    // instance, documentation order.
    Future.sequence(mainResult.toSeq ++ instancesResults ++ documentationResults).map(_.flatten)
  }

  private def checkFiles(files: Seq[String],
                         resultBuilder: (String, Throwable) => AMFValidationResult): Seq[Future[Option[AMFValidationResult]]] = {
    files.map(file => checkFile(file, resultBuilder))
  }

  private def checkFile(file: String,
                        resultBuilder: (String, Throwable) => AMFValidationResult): Future[Option[AMFValidationResult]] =
    // A successfully fetched file yields None.
    fetchFile(file, resultBuilder).map({
      case Left(r) => Some(r)
      case _       => None
    })

  private def missingMain(main: String, e: Throwable): AMFValidationResult = {
    missingFileResult(s"Missing main file '$main' file at directory", "missing-main-file", e)
  }

  private def missingGCL(gcl: String, e: Throwable): AMFValidationResult =
    missingFileResult(s"Missing instance file '$gcl' file at directory", "missing-instance-file", e)

  private def missingDocumentation(path: String, e: Throwable): AMFValidationResult = {
    missingFileResult(s"Missing documentation file '$path' file at directory", "missing-documentation-file", e)
  }

  private def missingFileResult(message: String, validationId: String, e: Throwable): AMFValidationResult = {
    // The loader's exception text is appended, e.g. "Missing main file 'api.raml' file at
    // directory. Message <loader message>".
    AMFValidationResult(s"$message. Message ${e.getMessage}",
                        SeverityLevels.VIOLATION,
                        "",
                        None,
                        validationId,
                        None,
                        None,
                        null)
  }

  private def missingDescriptor(main: String, e: Throwable): AMFValidationResult = {
    // Uses the same validation id as missingMain, so only the message tells a descriptor failure
    // apart from a missing main file.
    missingFileResult(s"Error fetching main file '$main' file at directory", "missing-main-file", e)
  }
}
