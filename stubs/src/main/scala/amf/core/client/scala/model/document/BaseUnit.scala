// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.model.document

import amf.core.client.scala.model.domain.{AmfObject, DomainElement}
import amf.core.internal.remote.Spec

/** A parsed document. */
trait BaseUnit extends AmfObject {
  var sourceSpec: Option[Spec] = None
}

/** A document that only wraps a domain element. */
class ExternalFragment extends BaseUnit {
  var encodes: DomainElement = _

  def withEncodes(element: DomainElement): this.type = {
    encodes = element
    this
  }
}

object ExternalFragment {
  def apply(): ExternalFragment = new ExternalFragment()
}
