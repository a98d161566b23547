package org.garletia.apb.project.client.scala.model.project.amcl

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._
import org.garletia.apb.project.internal.model.GraphAccessors

case class PolicyRef(override private[apb] val internal: JsonLDObject) extends GraphAccessors with DynamicObject {

  def key: Option[String]                        = getScalarIfPresent(TEMPLATE_KEY)
  /**
   * The name lives on a nested definition node; None if either is absent.
   */
  def ref: Option[String]                        = getObjectIfPresent(POLICY_DEF_REF).flatMap(_.getScalarIfPresent[String](POLICY_NAME))
  def name: Option[String]                       = getScalarIfPresent(TEMPLATE_NAME)
  def categories: Seq[String]                    = getScalarArray(TEMPLATE_CATEGORIES)
  /**
   * Resolution depends only on the template key being present.
   */
  def isResolved: Boolean                        = key.isDefined
  def withKey(key: String): this.type            = withProperty(TEMPLATE_KEY, key)
  def withRef(urn: String): this.type            = {
    update(POLICY_DEF_REF)(_.withProperty(POLICY_NAME, urn)); this
  }
  def withName(name: String): this.type          = withProperty(TEMPLATE_NAME, name)
  def withCategories(categories: Seq[String]): this.type = {
    internal.withStringPropertyCollection(TEMPLATE_CATEGORIES, categories); this
  }
}

object PolicyRef {
  private[apb] def apply(internal: JsonLDObject): PolicyRef = new PolicyRef(internal)

  def apply(key: String): PolicyRef =
    // Built from an empty policy-template node plus the key, so it is resolved at once.
    apply(AmclNodes.empty(AMCL_POLICY_TEMPLATE_TERM)).withKey(key)
}
