// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.model.domain

import amf.core.internal.parser.domain.Fields

trait AmfElement

case class AmfScalar(value: Any) extends AmfElement

case class AmfArray(values: Seq[AmfElement]) extends AmfElement

/** An element with an id and fields keyed by IRI. */
trait AmfObject extends AmfElement {
  val fields: Fields = new Fields()
  var id: String     = ""

  def withId(id: String): this.type = {
    this.id = id
    this
  }
}

trait DomainElement extends AmfObject

/** A domain element holding raw text. */
class ExternalDomainElement extends DomainElement

object ExternalDomainElement {
  def apply(): ExternalDomainElement = new ExternalDomainElement()
}
