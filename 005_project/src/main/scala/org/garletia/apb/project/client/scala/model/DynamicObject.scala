package org.garletia.apb.project.client.scala.model

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject

/**
 * A typed view over a JSON-LD node. Every read and write goes to the wrapped node.
 */
trait DynamicObject {
  private[apb] val internal: JsonLDObject
}
