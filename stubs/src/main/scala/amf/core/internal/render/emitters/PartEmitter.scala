// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.render.emitters

import org.garletia.common.client.lexical.Position
import org.yaml.model.YDocument

/** Writes one part of a YAML document. */
trait PartEmitter {
  def emit(b: YDocument.PartBuilder): Unit

  def position(): Position
}
