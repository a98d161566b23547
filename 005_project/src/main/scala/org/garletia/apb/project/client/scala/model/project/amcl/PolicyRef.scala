/*
 * Wraps a JSON-LD node as a policy template reference, reading and writing its key, name,
 * categories and a policy name held on a nested definition node. Getters give None or an empty
 * sequence when a property is absent. Each with-method changes the wrapped node in place and
 * returns the same instance, so calls can be chained.
 */
package org.garletia.apb.project.client.scala.model.project.amcl

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._
import org.garletia.apb.project.internal.model.GraphAccessors

case class PolicyRef(override private[apb] val internal: JsonLDObject) extends GraphAccessors with DynamicObject {

  def key: Option[String]                        = getScalarIfPresent(TemplateKey)
  /**
   * Empty when either the nested definition node or its policy name is missing.
   */
  def ref: Option[String]                        = getObjectIfPresent(PolicyDefinitionRef).flatMap(_.getScalarIfPresent[String](PolicyName))
  def name: Option[String]                       = getScalarIfPresent(TemplateName)
  def categories: Seq[String]                    = getScalarArray(TemplateCategories)
  /**
   * Only the key counts here, so an instance holding just a ref or a name is still unresolved.
   */
  def isResolved: Boolean                        = key.isDefined
  def withKey(key: String): this.type            = withProperty(TemplateKey, key)
  def withRef(urn: String): this.type            = {
    update(PolicyDefinitionRef)(_.withProperty(PolicyName, urn)); this
  }
  def withName(name: String): this.type          = withProperty(TemplateName, name)
  def withCategories(categories: Seq[String]): this.type = {
    internal.withStringPropertyCollection(TemplateCategories, categories); this
  }
}

object PolicyRef {
  private[apb] def apply(internal: JsonLDObject): PolicyRef = new PolicyRef(internal)

  def apply(key: String): PolicyRef =
    // A fresh empty template node with the key set, so the result is already resolved.
    apply(AmclNodes.empty(PolicyTemplateTerm)).withKey(key)
}
