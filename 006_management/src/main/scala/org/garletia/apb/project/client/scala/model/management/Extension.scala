/*
 * Wraps a JSON-LD object as an extension; name and spec access come from the mixed-in traits, and
 * it adds no members.
 */
package org.garletia.apb.project.client.scala.model.management

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.client.scala.model.project.management._

case class Extension(override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with HasName
    with HasSpec {}
