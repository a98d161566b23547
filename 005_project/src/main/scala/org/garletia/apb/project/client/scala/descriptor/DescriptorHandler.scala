/*
 * Parses descriptor text into a DescriptorParseResult whose report is empty on success. When the
 * YAML layer throws, the result holds one violation and a descriptor with no main file and blank
 * coordinates.
 */
package org.garletia.apb.project.client.scala.descriptor

import amf.core.client.common.validation.{ProfileNames, SeverityLevels}
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.project.client.scala.model.descriptor.ProjectDescriptor
import org.garletia.apb.project.internal.parser.APBEnv
import org.yaml.model.YException

case class DescriptorParseResult(descriptor: ProjectDescriptor, report: AMFValidationReport)

/**
 * Reads a descriptor and reports what the parser found wrong; an unreadable one gives an empty
 * descriptor.
 */
case class DescriptorHandler() {

  def parse(content: String): DescriptorParseResult =
    try DescriptorParseResult(APBEnv.getProvider(content).parse(), report(Nil))
    catch {
      // Only YException is caught; any other exception thrown while parsing reaches the caller.
      case e: YException =>
        // The message puts the exception text after the file name, as in Invalid exchange.json:
        // followed by that text, and the location is set to the descriptor file.
        val error = AMFValidationResult(s"Invalid ${APBEnv.descriptorFileName}: ${e.getMessage}",
                                        SeverityLevels.VIOLATION,
                                        "",
                                        None,
                                        "invalid-descriptor",
                                        None,
                                        Some(APBEnv.descriptorFileName),
                                        null)
        DescriptorParseResult(ProjectDescriptor(None, Gav("", "", "")), report(Seq(error)))
    }

  /**
   * Every report is named after the descriptor file and uses the AMF profile, whether or not it
   * holds results.
   */
  private def report(results: Seq[AMFValidationResult]) =
    AMFValidationReport(APBEnv.descriptorFileName, ProfileNames.AMF, results)
}
