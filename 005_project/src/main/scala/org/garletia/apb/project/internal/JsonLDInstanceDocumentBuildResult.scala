/*
 * Pairs a built JSON-LD instance document with the validation report produced while building it.
 */
package org.garletia.apb.project.internal

import amf.core.client.scala.validation.AMFValidationReport
import amf.shapes.client.scala.model.document.JsonLDInstanceDocument

case class JsonLDInstanceDocumentBuildResult(result: JsonLDInstanceDocument, report: AMFValidationReport)
    extends BuildResult[JsonLDInstanceDocument](result, report)
