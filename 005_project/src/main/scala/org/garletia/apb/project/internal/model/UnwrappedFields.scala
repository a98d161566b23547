package org.garletia.apb.project.internal.model

import amf.core.client.scala.model.StrField
import amf.core.internal.metamodel.Field
import amf.core.internal.parser.domain.Fields

/**
 * Reads a node's values through typed fields and unwraps the value fields to plain Scala values.
 */
trait UnwrappedFields {
  type This

  protected def fields: Fields

  protected def get[T](field: Field): T = fields.field[T](field)

  implicit def strOptFieldConversion(field: StrField): Option[String] = field.option()

  implicit def strFieldConversion(field: StrField): String = field.value()

  implicit def strSeqFieldConversion(fields: Seq[StrField]): Seq[String] = fields.map(_.value())

  def fieldToString(field: Field): String = field.value.iri()
}
