/*
 * Loads an AMCL document from a reference, checks it against the managed instance schema and
 * splits it into one JSON-LD node per declared instance. The flow runs build, buildNodes (fetch
 * through the given loaders), parseWithSchema (obtain the schema), parse (read YAML, collect
 * `policy-templates`, render JSON) and parseDocument (parse the JSON as a JSON-LD instance,
 * validate it, decompose it). Decomposition changes the parsed nodes in place: each instance gets
 * its id, its services get names and its policies get resolved templates. Only the first YAML
 * document in the content is read.
 */
package org.garletia.apb.client.scala.instances

import amf.core.client.common.validation.{SeverityLevels, StrictValidationMode}
import amf.core.client.scala.AMFGraphConfiguration
import amf.core.client.scala.model.domain.AmfArray
import amf.core.client.scala.model.domain.Shape
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.parser._
import amf.core.internal.remote.Mimes.`application/json`
import amf.core.internal.unsafe.PlatformSecrets
import amf.shapes.client.scala.config.JsonSchemaConfiguration
import amf.shapes.client.scala.model.document.{JsonLDInstanceDocument, JsonSchemaDocument}
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.document.metamodel.JsonLDInstanceDocumentModel
import org.garletia.apb.internal.amcl.AmclSchemaProvider
import org.garletia.apb.internal.loaders.InMemoryResourceLoader
import org.garletia.apb.project.client.scala.model.BaseUnitBuildResult
import org.garletia.apb.project.client.scala.model.descriptor.Instance
import org.garletia.apb.project.client.scala.model.project.amcl.ApiInstance
import org.garletia.apb.project.client.scala.model.report.APBResult
import org.garletia.apb.project.internal.idadoption.URITools.URIStr
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._
import org.garletia.apb.project.internal.validations.ProjectValidations.AMCLSyntaxError
import org.yaml.model.{YMap, YNode, YSequence}
import org.yaml.parser.YamlParser
import org.yaml.render.{JsonRender, JsonRenderOptions}

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

/**
 * Instances are made through the companion's apply methods; amclRef is both the fetch location and
 * the base URI for the in-memory reparse.
 */
class AmclInstanceClient private (amclRef: String, resourceLoaders: List[ResourceLoader]) extends PlatformSecrets {
  import AmclInstanceClient.PolicyTemplateData

  def build(): Future[BaseUnitBuildResult] = {
    // The validation results stand next to the wrapped document, whether or not any node was read.
    buildNodes().map { case (nodes, results) => new BaseUnitBuildResult(wrap(nodes), results) }
  }

  /**
   * If the fetch fails, the returned future fails and parsing never starts.
   */
  private[apb] def buildNodes(): Future[(Seq[JsonLDObject], Seq[APBResult])] = {
    val config = AMFGraphConfiguration.predefined().withResourceLoaders(resourceLoaders)
    for {
      content <- platform.fetchContent(amclRef, config)
      results <- parseWithSchema(content.stream.toString)
    } yield results
  }

  private[apb] def parseWithSchema(amclContent: String): Future[(Seq[JsonLDObject], Seq[APBResult])] = {
    AmclSchemaProvider.managedInstanceSchema.flatMap { schema =>
      parse(amclContent, schema)
    }
  }

  private[apb] def parse(amclContent: String, schema: JsonSchemaDocument): Future[(Seq[JsonLDObject], Seq[APBResult])] = {
    // Any YAML documents after the first are ignored.
    val docs = YamlParser(amclContent).documents()

    docs.headOption match {
      case Some(doc) =>
        // The root is read as a mapping, since both the templates and the schema-checked content
        // hang off top-level keys.
        val root      = doc.node.as[YMap]
        val templates = parsePolicyTemplates(root)
        val docJson   = renderNode(doc.node)
        parseDocument(docJson, schema, templates)
      case None => Future.successful((Nil, Nil))
    }
  }

  /**
   * The map's keys are the entry keys; with duplicate keys, toMap keeps the last one. For example,
   * `rate-limit: {ref: {name: rl}, categories: [a]}` becomes "rate-limit" ->
   * PolicyTemplateData("rate-limit", Some("rl"), None, Seq("a")).
   */
  private def parsePolicyTemplates(root: YMap): Map[String, PolicyTemplateData] = {
    root
      .key("policy-templates")
      .map(_.value.as[YMap].entries)
      .getOrElse(Nil)
      .map { entry =>
        val key  = entry.key.as[String]
        val body = entry.value.as[YMap]

        val ref = body
          .key("ref")
          .flatMap(_.value.as[YMap].key("name"))
          .map(_.value.as[String])
        val name = body
          .key("name")
          .map(_.value.as[String])
        val categories = body
          .key("categories")
          .map(_.value.as[YSequence].nodes.map(node => node.as[String]))
          .getOrElse(Nil)

        key -> PolicyTemplateData(key, ref, name, categories)
      }
      .toMap
  }

  private def parseDocument(docJson: String,
                            schema: JsonSchemaDocument,
                            templates: Map[String, PolicyTemplateData]): Future[(Seq[JsonLDObject], Seq[APBResult])] = {
    val docUri = URIStr(amclRef).withProtocol
    // The rendered JSON is served from memory under the document's encoded URI, so the AMF parser
    // reads the JSON text, not the YAML at the reference.
    val loader = new InMemoryResourceLoader(platform.encodeURI(docUri), docJson, `application/json`)

    AmclSchemaProvider.configuration
      .withResourceLoader(loader)
      .baseUnitClient()
      .parseJsonLDInstance(docUri, schema)
      .map { result =>
        // If the instance encodes no JSON-LD object, no nodes come back, though validation results
        // still do.
        val root = result.instance.encodes.collectFirst({ case a: JsonLDObject => a })

        // Validation runs on the same JSON text, independently of the parsed graph.
        val results = validate(schema.encodes, docJson)
        val nodes   = root.map(r => decompose(r, templates)).getOrElse(Nil)

        // validation results are reported once, next to the nodes, so none is lost when no node is read
        (nodes, results)
      }
  }

  private def decompose(root: JsonLDObject, templates: Map[String, PolicyTemplateData]): Seq[JsonLDObject] = {
    val instances =
      // Each field of the Instances object is one instance, keyed by an IRI under Amcl.base.
      root.graph.getObjectByProperty(Instances).collectFirst({ case e: JsonLDObject => e })
    instances.toSeq.flatMap { instances =>
      instances.fields.fields().toSeq.flatMap { entry =>
        val property = entry.field.value.iri()
        entry.element match {
          case instance: JsonLDObject =>
            // For example, a property of Amcl.base + "prod" gives the id "prod".
            val instanceId = property.stripPrefix(Amcl.base)
            instance.withProperty(InstanceId, instanceId)
            // Services are named before policies are resolved; resolution reads services through
            // the same graph.
            nameServices(instance)
            resolvePolicies(instance, templates)
            Some(instance)
          case _ => None
        }
      }
    }
  }

  private def nameServices(instance: JsonLDObject): Unit = {
    instance.graph
      .getObjectByProperty(Services)
      .collectFirst({ case e: JsonLDObject => e })
      .foreach(
        _.fields
          .fields()
          .foreach(
            entry =>
              entry.element match {
                case service: JsonLDObject =>
                  // Each service is named after its field IRI with Amcl.base removed, the same way
                  // instance ids are derived.
                  val serviceName = entry.field.value.iri().stripPrefix(Amcl.base)
                  service.withProperty(Name, serviceName)
                case _ => // nothing to do
            }
          ))
  }

  private def resolvePolicies(node: JsonLDObject, templates: Map[String, PolicyTemplateData]): Unit = {
    // Without templates, no lookup could succeed, so the node walk is skipped.
    if (templates.nonEmpty) {
      resolvePoliciesOn(node, templates)
      // Policies are resolved on the instance itself and then on each of its services.
      serviceNodes(node).foreach(resolvePoliciesOn(_, templates))
    }
  }

  private def resolvePoliciesOn(node: JsonLDObject, templates: Map[String, PolicyTemplateData]): Unit = {
    ApiInstance(node).policies.foreach { policy =>
      // Only policies with a ref name are looked up; the others are left unchanged.
      val resolved = policy.ref.flatMap(_.name).flatMap(lookupTemplate(_, templates))
      resolved.foreach(t => policy.withResolvedTemplate(t.key, t.ref, t.name, t.categories))
    }
  }

  private def serviceNodes(instance: JsonLDObject): Seq[JsonLDObject] = {
    instance.graph
      .getObjectByProperty(Services)
      .collectFirst({ case e: JsonLDObject => e })
      .toSeq
      .flatMap(services => {
        services.fields.fields().toSeq.flatMap { entry =>
          entry.element match {
            case service: JsonLDObject => Some(service)
            case _                     => None
          }
        }
      })
  }

  private def lookupTemplate(ref: String, templates: Map[String, PolicyTemplateData]) =
    // An exact key match wins; otherwise the first template whose key is a substring of the ref is
    // used. For example, ref "rate-limit-v2" matches key "rate-limit". When several keys match
    // this way, map iteration order decides.
    templates.get(ref).orElse(templates.collectFirst({ case (key, template) if ref.contains(key) => template }))

  /**
   * Strict mode is used; only violations are kept, and each one is relabelled with the AMCL syntax
   * error id before it is wrapped as a runtime result.
   */
  private def validate(schema: Shape, payload: String): Seq[APBResult] = {
    JsonSchemaConfiguration.JsonSchema.elementClient
      .payloadValidatorFor(schema, `application/json`, StrictValidationMode)
      .syncValidate(payload)
      .results
      .filter(r => r.severityLevel == SeverityLevels.VIOLATION)
      .map(_.copy(validationId = AMCLSyntaxError.id))
      .map(APBResult.forRuntime)
  }

  /**
   * Non-ASCII characters are left as they are, not escaped, in the JSON handed to the parser.
   */
  private def renderNode(node: YNode): String = JsonRender.render(node, 0, JsonRenderOptions().withoutNonAsciiEncode)

  private def wrap(nodes: Seq[JsonLDObject]): JsonLDInstanceDocument = {
    // The nodes are stored as the encoded array without setting an id on the document.
    val doc = JsonLDInstanceDocument()
    doc.setWithoutId(JsonLDInstanceDocumentModel.Encodes, AmfArray(nodes))
  }
}

private[apb] object AmclInstanceClient extends PlatformSecrets {
  def apply(instance: Instance, resourceLoaders: List[ResourceLoader]): AmclInstanceClient =
    // An Instance supplies its gcl value as the AMCL reference.
    new AmclInstanceClient(instance.gcl, resourceLoaders)

  def apply(amclRef: String, resourceLoaders: List[ResourceLoader]): AmclInstanceClient =
    new AmclInstanceClient(amclRef, resourceLoaders)

  /**
   * Holds a template's key, its optional ref name, its optional name and its categories, which are
   * copied onto a matching policy.
   */
  private[instances] case class PolicyTemplateData(key: String,
                                                   ref: Option[String],
                                                   name: Option[String],
                                                   categories: Seq[String])
}
