/*
 * Adds key and value entries to a YAML entry builder, either from a JSON-LD node's fields or from
 * plain strings.
 */
package org.garletia.apb.project.internal.emitter

import amf.core.client.scala.model.domain.AmfScalar
import amf.core.internal.metamodel.Field
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.yaml.model.{YDocument, YNode, YType}

object EmitterUtils {

  /**
   * Writes the field's value under the key, or under the field's display name; an unset field writes
   * nothing.
   */
  def emitScalarField(entryBuilder: YDocument.EntryBuilder,
                      obj: JsonLDObject,
                      field: Field,
                      key: Option[String] = None,
                      forceType: YType = YType.Str): Unit =
    // A value that is missing, null or not a scalar writes nothing. Otherwise the value is written
    // as text tagged with forceType, so a number 3 with the default type is emitted as the string
    // 3.
    obj.fields.getValueAsOption(field.value.iri()).collect { case AmfScalar(value) if value != null => value }.foreach {
      value =>
        entryBuilder.entry(YNode(key.getOrElse(field.doc.displayName)), YNode(value.toString, forceType))
    }

  def emitStringValue(entryBuilder: YDocument.EntryBuilder, key: String, value: String): Unit =
    entryBuilder.entry(YNode(key), YNode(value))
}
