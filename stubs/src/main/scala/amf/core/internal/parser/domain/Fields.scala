// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.parser.domain

import amf.core.client.scala.model.domain.{AmfArray, AmfElement, AmfScalar}
import amf.core.client.scala.model.{DoubleField, StrField}
import amf.core.internal.metamodel.{Field, Obj, Type}

import scala.collection.mutable

/** One value of an object and the field it was set under. */
case class FieldEntry(field: Field, element: AmfElement)

/** The values of an object, keyed by the IRI of their field and kept in the order they were first set. */
class Fields {
  private val entries = mutable.LinkedHashMap[String, FieldEntry]()

  def set(field: Field, element: AmfElement): this.type = {
    entries.put(field.value.iri(), FieldEntry(field, element))
    this
  }

  def getValueAsOption(iri: String): Option[AmfElement] = entries.get(iri).map(_.element)

  def fields(): Iterable[FieldEntry] = entries.values

  /**
    * The value under the field's IRI, read as the field's type says: a StrField or DoubleField for a scalar, a
    * sequence for an array (empty when unset), the element itself (null when unset) for an object.
    */
  def field[T](field: Field): T = {
    val element = getValueAsOption(field.value.iri())
    (field.`type` match {
      case Type.Double       => DoubleField(element.collect { case AmfScalar(n: Number) => n.doubleValue() })
      case Type.Array(inner) => element.collect { case AmfArray(values) => values.map(read(inner, _)) }.getOrElse(Nil)
      case _: Obj            => element.orNull
      case _                 => StrField(element.collect { case AmfScalar(v) if v != null => v.toString })
    }).asInstanceOf[T]
  }

  private def read(t: Type, element: AmfElement): Any = (t, element) match {
    case (_: Obj, e)             => e
    case (Type.Double, AmfScalar(n: Number)) => DoubleField(Some(n.doubleValue()))
    case (_, AmfScalar(v))       => StrField(Option(v).map(_.toString))
    case (_, e)                  => e
  }
}
