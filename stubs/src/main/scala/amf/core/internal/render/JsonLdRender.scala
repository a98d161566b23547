// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.render

import amf.aml.client.scala.model.document.{Dialect, DialectInstance}
import amf.core.client.scala.config.RenderOptions
import amf.core.client.scala.model.document._
import amf.core.internal.parser.UnitParser
import amf.core.internal.remote.Spec
import org.yaml.model._
import org.yaml.render.{JsonRender, JsonRenderOptions}

/**
  * JSON-LD of a unit: an array holding the document node (its `@id` the unit's location, its `@type`), the API it
  * encodes (a Document's `apiContract:WebAPI` with `core:name` from the title) and its references (`@id` and
  * `@type` each). With compact URIs the node holds an `@context` and terms are written `prefix:name`.
  */
private[amf] object JsonLdRender {
  val Doc         = "http://a.ml/vocabularies/document#"
  val ApiContract = "http://a.ml/vocabularies/apiContract#"
  val Core        = "http://a.ml/vocabularies/core#"
  val Meta        = "http://a.ml/vocabularies/meta#"
  val SourceMaps  = "http://a.ml/vocabularies/document-source-maps#"
  val ApiFragment = "#/web-api"

  private val prefixes =
    Seq("doc" -> Doc, "apiContract" -> ApiContract, "core" -> Core, "meta" -> Meta, "sourcemaps" -> SourceMaps)
  private val iris = prefixes.toMap

  /** The API title, from RAML `title` or OAS and AsyncAPI `info.title`. */
  def title(unit: BaseUnit): Option[String] = {
    val root = unit.document.map(_.node.value).collect { case map: YMap => map }
    unit.sourceSpec match {
      case Some(Spec.RAML10) => root.flatMap(UnitParser.text(_, "title"))
      case _ =>
        root.flatMap(_.key("info")).map(_.value.value).collect { case info: YMap => info }.flatMap(UnitParser.text(_, "title"))
    }
  }

  def render(unit: BaseUnit, options: RenderOptions): String = {
    def term(prefix: String, name: String): String =
      if (options.compactUris) s"$prefix:$name" else iris(prefix) + name
    val id = if (unit.location.nonEmpty) unit.location else unit.id

    def types(u: BaseUnit): YNode = {
      val own = u match {
        case _: Document         => Seq("doc" -> "Document")
        case _: Module           => Seq("doc" -> "Module")
        case _: ExternalFragment => Seq("doc" -> "ExternalFragment", "doc" -> "Fragment")
        case _: Fragment         => Seq("doc" -> "Fragment")
        case _: Dialect          => Seq("meta" -> "Dialect")
        case _: DialectInstance  => Seq("meta" -> "DialectInstance")
        case _                   => Nil
      }
      list((own :+ ("doc" -> "Unit")).map { case (p, n) => YNode(term(p, n)) })
    }

    // Unlike AMF, which renders the unit's whole domain model, this stub writes only the document
    // node, a WebAPI named by the title, and each reference's id and types.
    val encodes = unit match {
      case _: Document =>
        val name = title(unit).map(t => term("core", "name") -> obj("@value" -> YNode(t))).toSeq
        val apiTypes = Seq(term("apiContract", "WebAPI"), term("doc", "RootDomainElement"), term("doc", "DomainElement"))
        val api      = obj(Seq("@id" -> YNode(id + ApiFragment), "@type" -> list(apiTypes.map(YNode(_)))) ++ name: _*)
        Seq(term("doc", "encodes") -> list(Seq(api)))
      case _ => Nil
    }
    val references =
      if (unit.references.isEmpty) Nil
      else {
        val refs = unit.references.map(r => obj("@id" -> YNode(if (r.location.nonEmpty) r.location else r.id), "@type" -> types(r)))
        Seq(term("doc", "references") -> list(refs))
      }
    val sourceMaps =
      if (!options.sourceMaps) Nil
      else {
        // AMF records a source map for each element with real line and column ranges. This stub
        // writes one lexical entry spanning the whole text, so a three-line text gives
        // [(1,0)-(3,0)].
        val lines   = unit.text.linesIterator.size.max(1)
        val lexical = obj("@id" -> YNode(id + "/source-map/lexical/element_0"),
                          term("sourcemaps", "element") -> obj("@value" -> YNode(id)),
                          term("sourcemaps", "value") -> obj("@value" -> YNode(s"[(1,0)-($lines,0)]")))
        val map = obj("@id" -> YNode(id + "/source-map"),
                      "@type" -> list(Seq(YNode(term("sourcemaps", "SourceMap")))),
                      term("sourcemaps", "lexical") -> list(Seq(lexical)))
        Seq(term("sourcemaps", "sources") -> list(Seq(map)))
      }
    val context =
      if (!options.compactUris) Nil
      else Seq("@context" -> obj(prefixes.map { case (p, iri) => p -> YNode(iri) }: _*))

    val document = obj(context ++ Seq("@id" -> YNode(id), "@type" -> types(unit)) ++ encodes ++ references ++ sourceMaps: _*)
    JsonRender.render(list(Seq(document)), if (options.prettyPrint) 2 else 0, JsonRenderOptions())
  }

  private def obj(entries: (String, YNode)*): YNode =
    YNode(YMap(entries.map { case (k, v) => YMapEntry(YNode(k), v) }.toIndexedSeq, ""))

  private def list(nodes: Seq[YNode]): YNode = YNode(YSequence(nodes.toIndexedSeq))
}
