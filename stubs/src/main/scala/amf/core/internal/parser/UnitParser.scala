// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.parser

import amf.aml.client.scala.model.document.{Dialect, DialectInstance}
import amf.core.client.scala.model.document._
import amf.core.client.scala.model.domain.ExternalDomainElement
import amf.core.client.scala.validation.AMFValidationResult
import amf.core.client.scala.{AMFGraphConfiguration, AMFParseResult}
import amf.core.internal.remote.Spec
import org.yaml.model._
import org.yaml.parser.YamlParser

import scala.collection.mutable
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future
import scala.util.{Failure, Success}

/**
  * Parses a unit and, depth first and one at a time, the files it references. A file is parsed once; a reference
  * back to a file still being parsed (a cycle) is skipped. Problems become violations, not failures.
  */
private[amf] class UnitParser(config: AMFGraphConfiguration) {
  private val parsed  = mutable.Map[String, BaseUnit]()
  private val open    = mutable.Set[String]()
  private val results = mutable.ListBuffer[AMFValidationResult]()

  def parse(url: String): Future[AMFParseResult] = load(url, None).map { loaded =>
    val unit = loaded.getOrElse(init(ExternalFragment(), url, Spec.AMF))
    new AMFParseResult(unit, results.toList, unit.sourceSpec.getOrElse(Spec.AMF))
  }

  private def load(url: String, from: Option[String]): Future[Option[BaseUnit]] =
    if (open(url)) Future.successful(None)
    else if (parsed.contains(url)) Future.successful(parsed.get(url))
    else {
      open += url
      config.fetch(url).transformWith {
        case Success(content) => build(url, content.stream.toString).map(Some(_))
        case Failure(e) =>
          val referenced = from.fold("")(f => s" referenced from '$f'")
          results += violation(s"Could not fetch '$url'$referenced: ${e.getMessage}", "unresolved-reference", from.getOrElse(url))
          Future.successful(None)
      }.map { unit =>
        open -= url
        unit.foreach(parsed(url) = _)
        unit
      }
    }

  private def build(url: String, text: String): Future[BaseUnit] = {
    val document =
      try YamlParser(text).documents().headOption
      catch {
        case e: YException =>
          results += violation(s"Syntax error in '$url': ${e.getMessage}", "syntax-error", url)
          None
      }
    val root = document.map(_.node.value).collect { case map: YMap => map }
    val unit = kindOf(url, header(text), root)
    unit.document = document
    unit.text = text
    val targets = references(unit, text, root).map(UnitParser.resolve(url, _)).distinct.filter(_ != url)
    targets
      .foldLeft(Future.successful(Vector.empty[BaseUnit])) { (acc, target) =>
        acc.flatMap(units => load(target, Some(url)).map(units ++ _))
      }
      .map { units =>
        unit.references = units
        unit
      }
  }

  private def header(text: String): Option[String] = {
    val first = text.stripPrefix("\uFEFF").linesIterator.find(_.trim.nonEmpty).map(_.trim)
    first.filter(_.startsWith("#%")).map(_.stripPrefix("#%").trim)
  }

  private def kindOf(url: String, header: Option[String], root: Option[YMap]): BaseUnit = {
    def has(key: String) = root.exists(_.key(key).isDefined)
    header match {
      case Some("RAML 1.0")                                => init(new Document, url, Spec.RAML10)
      case Some(h) if h.startsWith("RAML 1.0 Library")     => init(new Module, url, Spec.RAML10)
      case Some(h) if h.startsWith("RAML 1.0 ")            => init(new Fragment, url, Spec.RAML10)
      case Some("Dialect 1.0") =>
        val dialect = init(new Dialect, url, Spec.AML)
        dialect.name = root.flatMap(UnitParser.text(_, "dialect")).getOrElse("")
        dialect.version = root.flatMap(UnitParser.text(_, "version")).getOrElse("")
        dialect
      case Some(h) if config.dialects.exists(_.header == "#%" + h) =>
        val instance = init(new DialectInstance, url, Spec.AML)
        instance.definedBy = config.dialects.find(_.header == "#%" + h)
        instance
      case _ if has("openapi")  => init(new Document, url, Spec.OAS30)
      case _ if has("swagger")  => init(new Document, url, Spec.OAS20)
      case _ if has("asyncapi") => init(new Document, url, Spec.ASYNC20)
      case _                    => init(ExternalFragment().withEncodes(ExternalDomainElement().withId(url + "#/")), url, Spec.AMF)
    }
  }

  private def init[T <: BaseUnit](unit: T, url: String, spec: Spec): T = {
    unit.withId(url)
    unit.location = url
    unit.sourceSpec = Some(spec)
    unit
  }

  /** RAML `!include` targets and `uses` values, and the file part of every `$ref`. */
  private def references(unit: BaseUnit, text: String, root: Option[YMap]): Seq[String] = {
    val raml = unit.sourceSpec.contains(Spec.RAML10)
    // The stub finds `!include` targets with a text pattern over the raw file, so matches inside
    // YAML comments or string values count as references too. AMF's RAML parser reads `!include`
    // as a YAML tag on a node instead.
    val includes =
      if (!raml) Nil
      else UnitParser.Include.findAllMatchIn(text).map(_.group(1).filterNot(c => c == '"' || c == '\'')).toList
    val uses =
      if (!raml) Nil
      else root.flatMap(_.key("uses")).map(_.value.value).collect { case m: YMap => m.entries.flatMap(e => scalar(e.value)) }.getOrElse(Nil)
    val refs = unit.document.toSeq.flatMap(d => refsIn(d.node)).map(_.takeWhile(_ != '#')).filter(_.nonEmpty)
    (includes ++ uses ++ refs).filter(_.nonEmpty)
  }

  private def refsIn(node: YNode): Seq[String] = node.value match {
    case map: YMap =>
      map.entries.flatMap { e =>
        if (scalar(e.key).contains("$ref")) scalar(e.value).toSeq else refsIn(e.value)
      }
    case seq: YSequence => seq.nodes.flatMap(refsIn)
    case _              => Nil
  }

  private def scalar(node: YNode): Option[String] = node.value match {
    case s: YScalar if node.tagType != YType.Null => Some(s.text)
    case _                                        => None
  }

  private def violation(message: String, id: String, url: String): AMFValidationResult =
    AMFValidationResult.violation(message, id, url, Some(url))
}

private[amf] object UnitParser {
  private val Include = """!include\s+(\S+)""".r

  /** The text of the scalar under the key, if any. */
  def text(map: YMap, key: String): Option[String] = map.key(key).map(_.value).collect {
    case YNode(s: YScalar, t) if t != YType.Null => s.text
  }

  /**
    * A reference resolved against the location of the unit holding it: absolute URLs stay; a path starting with
    * '/' replaces the base's path; any other is taken from the base's folder. `.` and `..` segments are folded.
    */
  def resolve(base: String, ref: String): String =
    if (ref.contains("://")) ref
    else {
      val scheme = base.indexOf("://")
      val split  = if (scheme < 0) 0 else Some(base.indexOf('/', scheme + 3)).filter(_ >= 0).getOrElse(base.length)
      val path   = base.substring(split)
      val joined = if (ref.startsWith("/")) ref else path.substring(0, path.lastIndexOf('/') + 1) + ref
      base.substring(0, split) + normalize(joined)
    }

  private def normalize(path: String): String = {
    val segments = path.split("/", -1).foldLeft(Vector.empty[String]) {
      case (acc, ".")                                                           => acc
      case (acc, "..") if acc.nonEmpty && acc.last != ".." && acc.last != "" => acc.init
      case (acc, segment)                                                       => acc :+ segment
    }
    segments.mkString("/")
  }
}
