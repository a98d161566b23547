/*
 * Wraps a JSON-LD policy node. Its reference and label live in a nested PolicyDefinition object,
 * and its rules and metadata are direct properties. Reads walk that nesting and return None when
 * any level is absent. Setters write through update on the same nested objects and return this for
 * chaining. The companion builds a policy from a blank PolicyTerm node and sets its reference
 * name.
 */
package org.garletia.apb.project.client.scala.model.project.amcl

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.model.GraphAccessors
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._

case class Policy(private[apb] override val internal: JsonLDObject) extends GraphAccessors with DynamicObject {
  /**
   * Reads PolicyDefinition, then PolicyDefinitionRef, and wraps that node as a PolicyRef.
   */
  def ref: Option[PolicyRef] = getObjectIfPresent(PolicyDefinition).flatMap(_.getObjectIfPresent(PolicyDefinitionRef)).map(o => PolicyRef(o.internal))

  /**
   * The label lives inside PolicyDefinition, not at the top level.
   */
  def label: Option[String] = getObjectIfPresent(PolicyDefinition).flatMap(_.getScalarIfPresent[String](PolicyLabel))

  def rules: Seq[AmclRule] = getObjectArray(PolicyRules).map(o => AmclRule(o.internal))

  def metadata: Option[AmclMetadata] = getObjectIfPresent(PolicyMetadata).map(o => AmclMetadata(o.internal))

  /**
   * Writes PolicyName two levels down, under PolicyDefinition and then PolicyDefinitionRef.
   */
  def withRef(name: String): this.type = {
    this.update(PolicyDefinition) { policy =>
      policy.update(PolicyDefinitionRef) { ref =>
        ref.withProperty(PolicyName, name)
      }
    }
    this
  }

  def withLabel(label: String): this.type = {
    this.update(PolicyDefinition) { policy =>
      policy.withProperty(PolicyLabel, label)
    }
    this
  }

  def withRules(rules: Seq[AmclRule]): this.type = withProperty(PolicyRules, rules)

  def withMetadata(metadata: AmclMetadata): this.type = withProperty(PolicyMetadata, metadata)

  /**
   * Writes template details into the PolicyDefinitionRef node. TemplateKey is always set.
   * TemplateName and the reference are set only when defined. Categories are set only when the seq
   * is non-empty. For example, key "k" with None, None and Nil leaves only TemplateKey added.
   */
  def withResolvedTemplate(key: String,
                           ref: Option[String],
                           name: Option[String],
                           categories: Seq[String]): this.type = {
    this.update(PolicyDefinition) { policy =>
      policy.update(PolicyDefinitionRef) { refNode =>
        refNode.withProperty(TemplateKey, key)
        name.foreach { name =>
          refNode.withProperty(TemplateName, name)
        }
        ref.foreach { r =>
          refNode.update(PolicyDefinitionRef) { inner => inner.withProperty(PolicyName, r) }
        }
        // An empty seq writes nothing, so categories set earlier are kept.
        if (categories.nonEmpty) refNode.internal.withStringPropertyCollection(TemplateCategories, categories)
      }
    }
    this
  }
}

object Policy {
  private[apb] def apply(internal: JsonLDObject): Policy = new Policy(internal)

  /**
   * Creates a blank PolicyTerm node with only the reference name set, so label, rules and metadata
   * start out empty.
   */
  def apply(ref: String): Policy = {
    Policy(AmclNodes.empty(PolicyTerm)).withRef(ref)
  }
}
