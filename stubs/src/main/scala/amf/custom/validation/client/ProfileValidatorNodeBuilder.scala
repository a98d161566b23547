// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.custom.validation.client

import amf.aml.client.scala.model.document.DialectInstance
import amf.core.client.common.validation.{ProfileName, SeverityLevels}
import amf.core.client.scala.validation.{AMFValidationReport, AMFValidationResult}
import org.yaml.model._
import org.yaml.parser.YamlParser

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

object ProfileValidatorNodeBuilder {
  def validator(profile: DialectInstance): ProfileValidatorNode = new ProfileValidatorNode(profile)
}

/**
  * Runs a validation profile over JSON-LD. Only rules of the form `targetClass` with
  * `propertyConstraints: {<property>: {minCount: N}}` are evaluated, and only if the `violation`, `warning` or `info`
  * list names them; classes and properties are `prefix.name` (or full IRIs).
  */
class ProfileValidatorNode private[amf] (profile: DialectInstance) {
  import ProfileValidatorNode._

  def validate(jsonld: String, main: String): Future[AMFValidationReport] = Future {
    val root = profile.document.map(_.node.value).collect { case map: YMap => map }.getOrElse(YMap(IndexedSeq.empty, ""))
    val name = text(root, "profile").getOrElse("")
    val rules = root.key("validations").map(_.value.value).collect { case map: YMap => map.entries }.getOrElse(Nil)
    val prefixes = Defaults ++
      root.key("prefixes").map(_.value.value).collect { case map: YMap => map.entries.flatMap(e => scalar(e.key).zip(scalar(e.value))) }.getOrElse(Nil)
    def iri(term: String): String = {
      val cut = term.indexWhere(c => c == '.' || c == ':')
      if (term.contains("://") || cut < 0) term
      else prefixes.get(term.substring(0, cut)).fold(term)(_ + term.substring(cut + 1))
    }
    val severities = Seq("info" -> SeverityLevels.INFO, "warning" -> SeverityLevels.WARNING, "violation" -> SeverityLevels.VIOLATION)
      .flatMap { case (key, level) => names(root, key).map(_ -> level) }
      .toMap

    val graph = YamlParser(jsonld).documents().headOption.map(_.node).getOrElse(YNode.Null)
    val nodes = collectNodes(graph, Map.empty)
    val results = for {
      rule     <- rules
      ruleName <- scalar(rule.key).toSeq
      severity <- severities.get(ruleName).toSeq
      body     <- Some(rule.value.value).collect { case map: YMap => map }.toSeq
      classes = names(body, "targetClass").map(iri)
      constraints <- body.key("propertyConstraints").map(_.value.value).collect { case map: YMap => map.entries }.toSeq
      constraint  <- constraints
      property    <- scalar(constraint.key).map(iri).toSeq
      // AMF validation profiles also support constraints such as maxCount, pattern, minLength and
      // in, along with nested property paths. This stub reads only minCount, so any other
      // constraint in a rule is never checked and produces no result.
      minCount    <- Some(constraint.value.value).collect { case map: YMap => map }.flatMap(text(_, "minCount")).map(_.toInt).toSeq
      (node, ctx) <- nodes
      if types(node, ctx).exists(classes.contains) && count(node, ctx, property) < minCount
    } yield {
      val message = Some(rule.value.value).collect { case map: YMap => map }.flatMap(text(_, "message"))
      AMFValidationResult(message.getOrElse(s"Validation '$ruleName' failed: '$property' needs at least $minCount value(s)"),
                          severity,
                          node.key("@id").flatMap(e => scalar(e.value)).getOrElse(""),
                          Some(property),
                          ruleName,
                          None,
                          Some(main),
                          null)
    }
    AMFValidationReport(main, ProfileName(name), results)
  }
}

private object ProfileValidatorNode {
  private val Defaults = Map(
    "apiContract" -> "http://a.ml/vocabularies/apiContract#",
    "core"        -> "http://a.ml/vocabularies/core#",
    "doc"         -> "http://a.ml/vocabularies/document#",
    "meta"        -> "http://a.ml/vocabularies/meta#",
    "shapes"      -> "http://a.ml/vocabularies/shapes#",
    "security"    -> "http://a.ml/vocabularies/security#",
    "data"        -> "http://a.ml/vocabularies/data#",
    "sourcemaps"  -> "http://a.ml/vocabularies/document-source-maps#"
  )

  /** Every JSON-LD node object (a map with no `@value`), with the context in scope at it. */
  def collectNodes(node: YNode, ctx: Map[String, String]): Seq[(YMap, Map[String, String])] = node.value match {
    case seq: YSequence => seq.nodes.flatMap(collectNodes(_, ctx))
    case map: YMap =>
      val local = map.key("@context").fold(ctx)(e => context(e.value, ctx))
      val self  = if (map.key("@value").isDefined) Nil else Seq(map -> local)
      self ++ map.entries.filterNot(e => scalar(e.key).contains("@context")).flatMap(e => collectNodes(e.value, local))
    case _ => Nil
  }

  private def context(node: YNode, outer: Map[String, String]): Map[String, String] = node.value match {
    case seq: YSequence => seq.nodes.foldLeft(outer)((acc, n) => context(n, acc))
    case map: YMap =>
      map.entries.foldLeft(outer) { (acc, e) =>
        val value = e.value.value match {
          case inner: YMap => inner.key("@id").flatMap(v => scalar(v.value))
          case _           => scalar(e.value)
        }
        (scalar(e.key), value) match {
          case (Some(k), Some(v)) => acc + (k -> expand(v, acc))
          case _                  => acc
        }
      }
    case _ => outer
  }

  /** A key or type expanded through the context: a term, a `prefix:name`, or against `@vocab`. */
  def expand(term: String, ctx: Map[String, String]): String =
    if (term.startsWith("@") || term.contains("://")) term
    else
      ctx.get(term).getOrElse {
        val cut = term.indexOf(':')
        if (cut > 0 && ctx.contains(term.substring(0, cut))) ctx(term.substring(0, cut)) + term.substring(cut + 1)
        else ctx.get("@vocab").fold(term)(_ + term)
      }

  def types(node: YMap, ctx: Map[String, String]): Seq[String] =
    node.key("@type").toSeq.flatMap(e => values(e.value)).flatMap(scalar).map(expand(_, ctx))

  def count(node: YMap, ctx: Map[String, String], property: String): Int =
    node.entries.filter(e => scalar(e.key).exists(expand(_, ctx) == property)).map(e => values(e.value).count(_.tagType != YType.Null)).sum

  private def values(node: YNode): Seq[YNode] = node.value match {
    case seq: YSequence => seq.nodes
    case _              => Seq(node)
  }

  def names(map: YMap, key: String): Seq[String] = map.key(key).toSeq.flatMap(e => values(e.value)).flatMap(scalar)

  def text(map: YMap, key: String): Option[String] = map.key(key).flatMap(e => scalar(e.value))

  def scalar(node: YNode): Option[String] = node.value match {
    case s: YScalar if node.tagType != YType.Null => Some(s.text)
    case _                                        => None
  }
}
