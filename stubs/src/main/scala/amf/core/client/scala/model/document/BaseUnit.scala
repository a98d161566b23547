// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.model.document

import amf.core.client.scala.model.domain.{AmfObject, DomainElement}
import amf.core.internal.remote.Spec
import org.yaml.model.YDocument

/** Gives units the JVM's shallow copy, which a trait cannot call itself. */
private[amf] abstract class ShallowCopy extends Cloneable {
  private[amf] def shallowCopy(): AnyRef = super.clone()
}

/** A parsed document. */
trait BaseUnit extends ShallowCopy with AmfObject {
  var sourceSpec: Option[Spec]  = None
  var location: String          = ""
  var references: Seq[BaseUnit] = Nil

  /** The parsed text, if it was YAML or JSON, and the text itself: what validation and rendering read. */
  private[amf] var document: Option[YDocument] = None
  private[amf] var text: String                = ""

  /** A shallow copy of the same kind: the same values, references and fields (the Fields object is shared). */
  def cloneUnit(): BaseUnit = shallowCopy().asInstanceOf[BaseUnit]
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
