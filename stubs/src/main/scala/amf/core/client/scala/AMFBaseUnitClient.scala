// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala

import amf.core.client.common.validation.{ProfileName, SeverityLevels}
import amf.core.client.scala.model.document.{BaseUnit, Document}
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import amf.core.internal.parser.UnitParser
import amf.core.internal.remote.Spec
import amf.core.internal.render.JsonLdRender

import scala.concurrent.Future

/** Parses, transforms, validates and renders units with a configuration. */
class AMFBaseUnitClient private[amf] (config: AMFGraphConfiguration) {

  /** The unit at the URL and the files it references, fetched through the configuration's loaders. */
  def parse(url: String): Future[AMFParseResult] = new UnitParser(config).parse(url)

  /** The unit itself: the stand-in does not transform. */
  def transform(unit: BaseUnit, pipeline: String): AMFResult = AMFResult(unit, Nil)

  /** One rule: an API document needs a title (RAML `title`, OAS and AsyncAPI `info.title`). */
  def validate(unit: BaseUnit): Future[AMFValidationReport] = {
    val spec    = unit.sourceSpec.getOrElse(Spec.AMF)
    val results = if (unit.isInstanceOf[Document] && JsonLdRender.title(unit).isEmpty) Seq(missingTitle(unit, spec)) else Nil
    Future.successful(AMFValidationReport(unit.id, ProfileName(spec.id), results))
  }

  /** JSON-LD of the unit, as the configuration's render options say. */
  def render(unit: BaseUnit): String = JsonLdRender.render(unit, config.renderOptions)

  private def missingTitle(unit: BaseUnit, spec: Spec): AMFValidationResult = {
    val key = if (spec == Spec.RAML10) "title" else "info.title"
    AMFValidationResult(s"API title is mandatory: '$key' is missing",
                        SeverityLevels.VIOLATION,
                        unit.id + JsonLdRender.ApiFragment,
                        Some(JsonLdRender.Core + "name"),
                        "mandatory-title",
                        None,
                        Some(unit.location),
                        null)
  }
}
