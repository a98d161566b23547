// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.client.scala.config

import amf.aml.client.scala.model.document.Dialect
import amf.core.client.common.validation.{ProfileName, SeverityLevels, ValidationMode}
import amf.core.client.scala.config.RenderOptions
import amf.core.client.common.remote.Content
import amf.core.client.scala.model.domain.Shape
import amf.core.client.scala.validation.AMFValidationResult.violation
import amf.core.client.scala.resource.ResourceLoader
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import amf.core.client.scala.{AMFBaseUnitClient, AMFGraphConfiguration, AMFParseResult}
import amf.core.internal.remote.Spec
import amf.core.internal.resource.FileResourceLoader
import amf.shapes.client.scala.model.document.JsonSchemaDocument
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.{DeserializationFeature, JsonNode, ObjectMapper}
import com.networknt.schema.resource.DisallowSchemaLoader
import com.networknt.schema.{JsonSchemaFactory, SpecVersion}

import scala.collection.JavaConverters._
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future
import scala.util.{Failure, Success, Try}

/** A configuration for JSON schemas: its client parses a schema text into a JsonSchemaDocument. */
class JsonSchemaConfiguration private[amf] (loaders: List[ResourceLoader], options: RenderOptions, dialects: List[Dialect])
    extends AMFGraphConfiguration(loaders, options, dialects) {

  override def withResourceLoader(loader: ResourceLoader): JsonSchemaConfiguration =
    super.withResourceLoader(loader).asInstanceOf[JsonSchemaConfiguration]

  override def baseUnitClient(): JsonSchemaBaseUnitClient = new JsonSchemaBaseUnitClient(this)

  def elementClient(): JsonSchemaElementClient = new JsonSchemaElementClient()

  override private[amf] def copied(loaders: List[ResourceLoader], options: RenderOptions, dialects: List[Dialect]): JsonSchemaConfiguration =
    new JsonSchemaConfiguration(loaders, options, dialects)
}

object JsonSchemaConfiguration {
  def JsonSchema(): JsonSchemaConfiguration = new JsonSchemaConfiguration(List(FileResourceLoader), RenderOptions(), Nil)

  private[amf] val JsonSchemaSpec: Spec = Spec("JSON Schema")

  private[amf] val mapper: ObjectMapper = new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS)

  /** The JSON value of the text; a text that is empty or not JSON fails. */
  private[amf] def readJson(text: String): Try[JsonNode] =
    Try(mapper.readTree(text)).flatMap(node => if (node == null || node.isMissingNode) Failure(new Exception("no JSON value")) else Success(node))

  /** The fetched text and its JSON value, or the violation met: a text that can't be fetched or is not JSON. */
  private[amf] def readFetched(fetched: Future[Content], url: String): Future[(String, Either[AMFValidationResult, JsonNode])] =
    fetched.map(_.stream.toString).transform {
      case Success(text) =>
        Success(text -> readJson(text).toEither.left.map(e => violation(s"Syntax error in '$url': ${e.getMessage}", "syntax-error", url, Some(url))))
      case Failure(e) =>
        Success("" -> Left(violation(s"Could not fetch '$url': ${e.getMessage}", "unresolved-reference", url, Some(url))))
    }
}

/** Parses a JSON schema: the unit is a JsonSchemaDocument encoding a Shape that holds the schema's JSON. */
class JsonSchemaBaseUnitClient private[amf] (config: JsonSchemaConfiguration) extends AMFBaseUnitClient(config) {
  import JsonSchemaConfiguration._

  /** A text that can't be fetched or is not JSON gives a violation and a document encoding an empty schema. */
  override def parse(url: String): Future[AMFParseResult] = readFetched(config.fetch(url), url).map {
    case (text, Right(json))  => result(url, text, json, Nil)
    case (text, Left(error))  => result(url, text, mapper.createObjectNode(), Seq(error))
  }

  private def result(url: String, text: String, json: JsonNode, results: Seq[AMFValidationResult]): AMFParseResult = {
    val doc = new JsonSchemaDocument
    doc.withId(url)
    doc.location = url
    doc.text = text
    doc.sourceSpec = Some(JsonSchemaSpec)
    doc.encodes = new Shape(json).withId(url + "#/")
    new AMFParseResult(doc, results, JsonSchemaSpec)
  }
}

/** Validates payloads against shapes. */
class JsonSchemaElementClient private[amf] () {
  def payloadValidatorFor(shape: Shape, mediaType: String, mode: ValidationMode): AMFShapePayloadValidator =
    new AMFShapePayloadValidator(shape, mediaType, mode)
}

/**
  * Checks JSON payloads against a shape, as draft-07, with networknt's validator. Each problem it reports is a
  * violation: the message is networknt's, the target node the payload path it is at (`$.a.b`), the validation id
  * `schema-violation`. A payload that is not JSON gives one `invalid-payload` violation.
  */
class AMFShapePayloadValidator private[amf] (shape: Shape, mediaType: String, mode: ValidationMode) {
  import AMFShapePayloadValidator._
  import JsonSchemaConfiguration._
  import AMFValidationResult.violation

  private lazy val schema = factory.getSchema(forValidator(shape.json))

  def syncValidate(payload: String): AMFValidationReport = {
    val results = readJson(payload) match {
      case Failure(e) => Seq(violation(s"Payload is not valid JSON: ${e.getMessage}", "invalid-payload", "$", None))
      case Success(json) =>
        schema.validate(json).asScala.toList.map { m =>
          AMFValidationResult(m.getMessage, SeverityLevels.VIOLATION, m.getInstanceLocation.toString, Option(m.getProperty),
                              "schema-violation", None, None, m)
        }
    }
    AMFValidationReport(shape.id, Profile, results)
  }
}

private object AMFShapePayloadValidator {
  private val Profile = ProfileName("JSON Schema")

  /** Draft-07; a schema document that no loader serves is never fetched. */
  private val factory = JsonSchemaFactory.getInstance(
    SpecVersion.VersionFlag.V7,
    (builder: JsonSchemaFactory.Builder) => builder.schemaLoaders(loaders => loaders.add(DisallowSchemaLoader.getInstance()))
  )

  /** The schema without `$schema`, so that draft-07 is taken as given and no meta-schema is looked up. */
  private def forValidator(json: JsonNode): JsonNode = json match {
    case o: ObjectNode =>
      val copy = o.deepCopy()
      copy.remove("$schema")
      copy
    case other => other
  }
}
