// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.client.scala.config

import amf.aml.client.scala.model.document.Dialect
import amf.core.client.scala.config.RenderOptions
import amf.core.client.scala.model.domain.AmfArray
import amf.core.client.scala.resource.ResourceLoader
import amf.core.client.scala.validation.AMFValidationResult
import amf.core.client.scala.{AMFBaseUnitClient, AMFGraphConfiguration, AMFResult}
import amf.core.internal.resource.FileResourceLoader
import amf.core.internal.unsafe.Platform
import amf.shapes.client.scala.model.document.{JsonLDInstanceDocument, JsonSchemaDocument}
import amf.shapes.internal.document.metamodel.JsonLDInstanceDocumentModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonLDInstanceReader

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

/** A configuration whose client reads JSON instances through JSON-LD schemas. */
class JsonLDSchemaConfiguration private[amf] (loaders: List[ResourceLoader], options: RenderOptions, dialects: List[Dialect])
    extends AMFGraphConfiguration(loaders, options, dialects) {

  override def withResourceLoader(loader: ResourceLoader): JsonLDSchemaConfiguration =
    super.withResourceLoader(loader).asInstanceOf[JsonLDSchemaConfiguration]



  override def baseUnitClient(): JsonLDSchemaBaseUnitClient = new JsonLDSchemaBaseUnitClient(this)

  override private[amf] def copied(loaders: List[ResourceLoader], options: RenderOptions, dialects: List[Dialect]): JsonLDSchemaConfiguration =
    new JsonLDSchemaConfiguration(loaders, options, dialects)
}

object JsonLDSchemaConfiguration {
  def JsonLDSchema(): JsonLDSchemaConfiguration = new JsonLDSchemaConfiguration(List(FileResourceLoader), RenderOptions(), Nil)
}

/** An instance document read through a schema, and the problems met reading it. */
class JsonLDInstanceResult(val instance: JsonLDInstanceDocument, results: Seq[AMFValidationResult]) extends AMFResult(instance, results)

class JsonLDSchemaBaseUnitClient private[amf] (config: JsonLDSchemaConfiguration) extends AMFBaseUnitClient(config) {
  import JsonSchemaConfiguration.readFetched

  /**
    * The JSON at the URL (fetched under its encoded form, else as given) read through the schema: the document
    * encodes the root node. The instance is not validated; a text that can't be fetched or is not JSON gives a
    * violation and a document encoding nothing.
    */
  def parseJsonLDInstance(url: String, schema: JsonSchemaDocument): Future[JsonLDInstanceResult] = {
    val encoded = Platform.encodeURI(url)
    val doc     = JsonLDInstanceDocument().withId(url)
    doc.location = url
    val fetched = config.fetch(encoded).recoverWith { case _ if encoded != url => config.fetch(url) }
    readFetched(fetched, url).map {
      case (text, json) =>
        doc.text = text
        json match {
          case Right(value) =>
            val nodes = new JsonLDInstanceReader(Option(schema.encodes).map(_.json), url).read(value)
            doc.setWithoutId(JsonLDInstanceDocumentModel.Encodes, AmfArray(nodes))
            new JsonLDInstanceResult(doc, Nil)
          case Left(error) => new JsonLDInstanceResult(doc, Seq(error))
        }
    }
  }
}
