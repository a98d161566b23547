/*
 * Wraps a JSON-LD policy-rule node with a path and an optional methods string. It mirrors
 * AmclRoute but uses the PolicyRulePath and PolicyRuleMethods properties. The companion seeds a
 * new rule from a blank RuleTerm node.
 */
package org.garletia.apb.project.client.scala.model.project.amcl

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.model.GraphAccessors
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._

case class AmclRule(private[apb] override val internal: JsonLDObject) extends GraphAccessors with DynamicObject {
  def path: Option[String] = getScalarIfPresent[String](PolicyRulePath)

  def methods: Option[String] = getScalarIfPresent[String](PolicyRuleMethods)

  def withPath(path: String): this.type         = withProperty(PolicyRulePath, path)
  def withMethods(methods: String): this.type   = withProperty(PolicyRuleMethods, methods)
}

object AmclRule {
  private[apb] def apply(internal: JsonLDObject): AmclRule = new AmclRule(internal)

  /**
   * With methods None, only PolicyRulePath is written, so the methods getter returns None on the
   * result.
   */
  def apply(path: String, methods: Option[String]): AmclRule = {
    val rule = AmclRule(AmclNodes.empty(RuleTerm)).withPath(path)
    methods.foreach { methods =>
      rule.withMethods(methods)
    }
    rule
  }
}
