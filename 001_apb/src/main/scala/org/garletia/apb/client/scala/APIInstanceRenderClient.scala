/*
 * Renders an API instance as YAML by walking its internal graph recursively. Each element becomes
 * a builder function that its parent's builder applies: objects become maps, arrays become lists
 * and scalars become nodes.
 */
package org.garletia.apb.client.scala

import amf.core.client.scala.model.domain.{AmfArray, AmfElement, AmfScalar}
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.management.APIInstance
import org.yaml.model.{YDocument, YNode}
import org.yaml.render.YamlRender

/**
 * Renders an API instance as YAML, each key the local name of its property's IRI.
 */
class APIInstanceRenderClient(apiInstance: APIInstance) {

  def render(): String = YamlRender.render(YDocument(emit(apiInstance.internal)))

  /**
   * Returns a part builder rather than a node, so nested values are written into their parent's
   * builder. Doubles stay numeric, and every other scalar is written as its String.valueOf text.
   */
  private def emit(element: AmfElement): YDocument.PartBuilder => Unit = element match {
    case node: JsonLDObject =>
      // Keys come from each field's value name, in the order of the object's fields.
      _.obj(entries => node.fields.fields().foreach(entry => entries.entry(YNode(entry.field.value.name), emit(entry.element))))
    case AmfArray(values)       => _.list(items => values.foreach(emit(_)(items)))
    case AmfScalar(value: Double) => _ += YNode(value)
    case AmfScalar(value)         => _ += YNode(String.valueOf(value))
  }
}
