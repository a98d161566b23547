// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.internal.spec.jsonldschema.parser

import amf.core.client.scala.model.domain.{AmfArray, AmfElement, AmfScalar}
import amf.core.client.scala.vocabulary.ValueType
import amf.core.internal.metamodel.{Field, Type}
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.{JsonLDElementModel, JsonLDEntityModel}
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode

import java.util.regex.Pattern
import scala.collection.JavaConverters._
import scala.util.Try

/**
  * Reads a JSON instance through a JSON-LD schema (draft-07 with `@context`s). Each JSON object becomes a JsonLDObject
  * typed by its schema node's `@type`, each scalar an AmfScalar, each array an AmfArray; values are set under the IRI
  * of their key. Contexts in scope are those of the schema nodes the value was reached through, innermost first: a
  * key takes the first term defining it (a full IRI, or `prefix:name` through a prefix in scope); failing that, it is
  * appended to the first `@base` in scope, else to the `@base` of the schema its value matches, else to nothing.
  * `$ref`s to `#/...` are followed; a key's schema comes from `properties`, then `patternProperties`, then
  * `additionalProperties`; an array's items from `items`. Nulls are left out.
  */
private[amf] class JsonLDInstanceReader(schema: Option[JsonNode], url: String) {
  private type Scope = List[JsonNode]

  private val root: JsonNode = schema.getOrElse(MissingNode.getInstance())

  /** The nodes read from the instance: the root node, or nothing when the instance is no object. */
  def read(instance: JsonNode): Seq[AmfElement] =
    if (instance.isObject) Seq(node(instance, root, Nil, Nil)) else Nil

  private def node(json: JsonNode, schemaNode: JsonNode, outer: Scope, path: List[String]): JsonLDObject = {
    val schema   = deref(schemaNode)
    val own      = context(schema)
    val scope    = own.toList ++ outer
    val types    = own.toList.flatMap(c => strings(c.path("@type"))).map(t => ValueType(expand(t, scope)))
    val jsonPath = JsonPath(path)
    val obj      = JsonLDObject.empty(JsonLDEntityModel(types, Nil, jsonPath), jsonPath).withId(url + "#/" + path.mkString("/"))
    json.fields().asScala.foreach { entry =>
      val key         = entry.getKey
      val valueSchema = deref(propertySchema(schema, key))
      element(entry.getValue, valueSchema, scope, path :+ key).foreach { value =>
        obj.fields.set(Field(typeOf(value), ValueType(iri(key, scope, valueSchema))), value)
      }
    }
    obj
  }

  private def element(json: JsonNode, schema: JsonNode, scope: Scope, path: List[String]): Option[AmfElement] =
    if (json.isObject) Some(node(json, schema, scope, path))
    else if (json.isArray) {
      val items = deref(deref(schema).path("items"))
      Some(AmfArray(json.elements().asScala.zipWithIndex.flatMap { case (item, i) => element(item, items, scope, path :+ i.toString) }.toList))
    } else if (json.isTextual) Some(AmfScalar(json.textValue()))
    else if (json.isBoolean) Some(AmfScalar(json.booleanValue()))
    else if (json.isInt) Some(AmfScalar(json.intValue()))
    else if (json.isIntegralNumber && json.canConvertToLong) Some(AmfScalar(json.longValue()))
    else if (json.isNumber) Some(AmfScalar(json.doubleValue()))
    else None

  private def typeOf(element: AmfElement): Type = element match {
    case o: JsonLDObject      => o.model
    case AmfArray(values)     => Type.Array(values.headOption.map(typeOf).getOrElse(JsonLDElementModel))
    case AmfScalar(_: String) => Type.Str
    case AmfScalar(_: Number) => Type.Double
    case _                    => Type.Any
  }

  /** The key's term in scope, else the key on the nearest `@base` (in scope, then the value's schema's). */
  private def iri(key: String, scope: Scope, valueSchema: JsonNode): String =
    term(key, scope).map(expand(_, scope)).getOrElse {
      val valueContext = context(valueSchema).orElse(context(deref(valueSchema.path("items"))))
      val base         = (scope ++ valueContext).map(_.path("@base")).find(_.isTextual).map(_.textValue())
      base.getOrElse("") + key
    }

  /** The IRI a key maps to in the innermost context defining it: a string, or an object's `@id`. */
  private def term(key: String, scope: Scope): Option[String] =
    scope.map(_.path(key)).collectFirst {
      case t if t.isTextual             => t.textValue()
      case t if t.path("@id").isTextual => t.path("@id").textValue()
    }

  /** `prefix:name` with a prefix defined in scope becomes the prefix's IRI and the name; anything else stays. */
  private def expand(value: String, scope: Scope): String = {
    val colon = value.indexOf(':')
    if (colon <= 0 || value.startsWith("//", colon + 1)) value
    else term(value.substring(0, colon), scope).filter(_ != value).map(_ + value.substring(colon + 1)).getOrElse(value)
  }

  private def propertySchema(schema: JsonNode, key: String): JsonNode = {
    val declared = schema.path("properties").path(key)
    if (!declared.isMissingNode) declared
    else {
      val patterns = schema.path("patternProperties").fields().asScala
      patterns.find(p => Try(Pattern.compile(p.getKey).matcher(key).find()).getOrElse(false)).map(_.getValue).getOrElse {
        val additional = schema.path("additionalProperties")
        if (additional.isObject) additional else MissingNode.getInstance()
      }
    }
  }

  /** The schema a chain of local `$ref`s leads to; a ref that leads nowhere gives a missing node. */
  private def deref(schema: JsonNode, depth: Int = 0): JsonNode = schema.path("$ref") match {
    case ref if ref.isTextual && ref.textValue().startsWith("#") && depth < 64 =>
      deref(Try(root.at(ref.textValue().substring(1))).getOrElse(MissingNode.getInstance()), depth + 1)
    case ref if ref.isTextual => MissingNode.getInstance()
    case _                    => schema
  }

  private def context(schema: JsonNode): Option[JsonNode] = Some(schema.path("@context")).filter(_.isObject)

  private def strings(node: JsonNode): List[String] =
    if (node.isTextual) List(node.textValue()) else node.elements().asScala.filter(_.isTextual).map(_.textValue()).toList
}
