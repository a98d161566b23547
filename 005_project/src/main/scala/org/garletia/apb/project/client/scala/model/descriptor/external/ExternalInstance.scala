/*
 * Defines a JSON-LD schema for external API instances and wraps it in typed, mutable views. Each
 * *Model trait declares Fields under the Management or Api namespaces, one type IRI and a
 * JsonLDEntityModel, and its companion object is what the matching class imports. Each wrapper
 * holds one JsonLDObject, reads through get and writes through with* methods that change that
 * object in place and return the wrapper for chaining. An instance leads to policies and metadata,
 * a policy leads to a definition, rules and policy metadata, and both metadata kinds lead to
 * provenance. Nested values are read as JsonLDObject, rewrapped on each call, and written by
 * storing the child's internal.
 */
package org.garletia.apb.project.client.scala.model.descriptor.external

import amf.core.client.scala.model._
import amf.core.client.scala.vocabulary.ValueType
import amf.core.internal.metamodel.Field
import amf.core.internal.metamodel.Type.{Array, Str}
import amf.core.internal.metamodel.domain.ModelDoc
import amf.core.internal.parser.domain.Fields
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.{JsonLDElementModel, JsonLDEntityModel}
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.descriptor.ApiProjectNamespaces.{Api, Management}
import org.garletia.apb.project.internal.model.{GraphAccessors, UnwrappedFields}

/**
 * Schema for an external API instance; the companion object below is the instance that
 * ExternalInstance imports and that ExternalInstance.empty builds from.
 */
trait ExternalInstanceModel {
  val Id: Field = Field(
      Str,
      Management + "id",
      doc("id")
  )

  val Name: Field = Field(
      Str,
      Management + "name",
      doc("name")
  )

  val ConsumerUrl: Field = Field(
      Str,
      Management + "consumerUrl",
      doc("consumerUrl")
  )

  val Tags: Field = Field(
      Array(Str),
      Management + "tags",
      doc("tags")
  )

  val Policies: Field = Field(
      Array(JsonLDElementModel),
      Management + "policies",
      doc("policies")
  )

  val Metadata: Field = Field(
      JsonLDElementModel,
      Management + "metadata",
      doc("metadata")
  )

  val Categories: Field = Field(
      Array(Str),
      Management + "categories",
      doc("categories")
  )

  val `type`: List[ValueType] = List(Management + "ExternalAPIInstance")

  /**
   * Categories comes before Metadata here, unlike the declaration order above; this list is what
   * entityModel receives, so a declared field left out of it would not be part of the entity
   * model.
   */
  val fields: List[Field] =
    List(Id, Name, ConsumerUrl, Tags, Policies, Categories, Metadata)

  /**
   * Trait vals initialise in declaration order, so this must stay below `type` and fields; moved
   * above them, it would receive null for both.
   */
  val entityModel: JsonLDEntityModel =
    JsonLDEntityModel(`type`, fields, JsonPath.empty)

  /**
   * Display name only; in this trait each name matches the key after the namespace, e.g.
   * doc("consumerUrl") for Management + "consumerUrl".
   */
  protected def doc(name: String): ModelDoc = ModelDoc(displayName = name)
}

object ExternalInstanceModel extends ExternalInstanceModel

/**
 * Keeps no values of its own: all state lives in internal, so two wrappers over the same
 * JsonLDObject see each other's writes.
 */
class ExternalInstance(override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with GraphAccessors
    with UnwrappedFields {

  import ExternalInstanceModel._

  override type This = ExternalInstance
  /**
   * Points the inherited get at the wrapped object's field map, so every getter below reads the
   * current value of internal.
   */
  override protected def fields: Fields = internal.fields

  def id: Option[String]                   = get[StrField](Id)
  def name: Option[String]                 = get[StrField](Name)
  def consumerUrl: Option[String]          = get[StrField](ConsumerUrl)
  /**
   * get is asked for StrField values while the method returns String values, so the unwrapping
   * comes from what the mixed-in traits bring in.
   */
  def tags: Seq[String]                    = get[Seq[StrField]](Tags)
  /**
   * Builds a new ExternalInstancePolicy around each stored object on every call, so repeated calls
   * return distinct wrapper instances.
   */
  def policies: Seq[ExternalInstancePolicy] =
    get[Seq[JsonLDObject]](Policies).map(ExternalInstancePolicy.apply)
  /**
   * The private implicit toMetadata below turns the JsonLDObject returned by get into
   * ExternalInstanceMetadata.
   */
  def metadata: ExternalInstanceMetadata   = get[JsonLDObject](Metadata)
  def categories: Seq[String] = get[Seq[StrField]](Categories)

  /**
   * Private, so this conversion applies only inside the class and callers cannot use it.
   */
  private implicit def toMetadata(obj: JsonLDObject): ExternalInstanceMetadata =
    ExternalInstanceMetadata(obj)

  /**
   * Scalar setters overwrite one field on internal and return this, e.g.
   * ExternalInstance.empty().withId("a").withName("b") leaves both fields set on the same object.
   */
  def withId(id: String): this.type = {
    internal.withProperty(Id, id)
    this
  }

  def withName(key: String): this.type = {
    internal.withProperty(Name, key)
    this
  }

  def withConsumerUrl(url: String): this.type = {
    internal.withProperty(ConsumerUrl, url)
    this
  }

  /**
   * An empty list is skipped rather than written, so withTags(Nil) keeps any tags set earlier and
   * cannot clear the field; withPolicies and withCategories follow the same rule.
   */
  def withTags(tags: List[String]): this.type = {
    if (tags.nonEmpty) internal.withStringPropertyCollection(Tags, tags)
    this
  }

  /**
   * Stores each policy's internal JsonLDObject, not the wrapper, so only what lives in internal
   * becomes part of this instance.
   */
  def withPolicies(
      policies: List[ExternalInstancePolicy]): this.type = {
    if (policies.nonEmpty)
      internal.withObjPropertyCollection(Policies, policies.map(_.internal))
    this
  }

  /**
   * No emptiness check here: the metadata object is always written, replacing any earlier value.
   */
  def withMetadata(metadata: ExternalInstanceMetadata): this.type = {
    internal.withProperty(Metadata, metadata.internal)
    this
  }

  def withCategories(categories: List[String]): this.type = {
    if (categories.nonEmpty)
      internal.withStringPropertyCollection(Categories, categories)
    this
  }
}

object ExternalInstance {
  /**
   * Starts from ExternalInstanceModel.entityModel with an empty JsonPath, so the result has this
   * schema and no values set.
   */
  def empty(): ExternalInstance =
    ExternalInstance(JsonLDObject.empty(ExternalInstanceModel.entityModel, JsonPath.empty))

  /**
   * Visible only within apb, so outside callers obtain instances through empty().
   */
  private[apb] def apply(obj: JsonLDObject): ExternalInstance = new ExternalInstance(obj)
}

/**
 * Schema for one policy on an instance: its definition, the rules it covers and its own metadata.
 */
trait ExternalInstancePolicyModel {
  val Policy: Field = Field(
      JsonLDElementModel,
      Management + "policy",
      doc("policy")
  )

  val Rules: Field = Field(
      Array(JsonLDElementModel),
      Management + "rules",
      doc("rules")
  )

  /**
   * The key is policyMetadata although the display name is metadata, so its IRI differs from
   * ExternalInstanceModel.Metadata even though both Scala names are Metadata.
   */
  val Metadata: Field = Field(
      JsonLDElementModel,
      Management + "policyMetadata",
      doc("metadata")
  )

  val `type`: List[ValueType] = List(Management + "ExternalPolicy")

  val fields: List[Field] = List(Policy, Rules, Metadata)

  val entityModel: JsonLDEntityModel =
    JsonLDEntityModel(`type`, fields, JsonPath.empty)

  protected def doc(name: String): ModelDoc = ModelDoc(displayName = name)
}

object ExternalInstancePolicyModel extends ExternalInstancePolicyModel

class ExternalInstancePolicy(override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with GraphAccessors
    with UnwrappedFields {

  import ExternalInstancePolicyModel._
  override type This = ExternalInstancePolicy
  override protected def fields: Fields = internal.fields

  /**
   * get yields a JsonLDObject; the private implicit toPolicyDefinition below wraps it, as
   * toPolicyMetadata does for policyMetadata.
   */
  def policyDefinition: PolicyDefinition =
    get[JsonLDObject](Policy)

  def rules: Seq[ExternalInstancePolicyRule] =
    get[Seq[JsonLDObject]](Rules).map(ExternalInstancePolicyRule.apply)

  def policyMetadata: ExternalInstancePolicyMetadata = get[JsonLDObject](Metadata)

  private implicit def toPolicyMetadata(obj: JsonLDObject): ExternalInstancePolicyMetadata =
    ExternalInstancePolicyMetadata(obj)

  private implicit def toPolicyDefinition(obj: JsonLDObject): PolicyDefinition =
    PolicyDefinition(obj)

  def withPolicyDefinition(policy: PolicyDefinition): this.type = {
    internal.withProperty(Policy, policy.internal)
    this
  }
  /**
   * As with the instance setters, an empty rule list writes nothing and keeps any previous rules;
   * the definition and metadata setters always write.
   */
  def withRules(rules: List[ExternalInstancePolicyRule]): this.type = {
    if (rules.nonEmpty)
      internal.withObjPropertyCollection(Rules, rules.map(_.internal))
    this
  }

  def withPolicyMetadata(meta: ExternalInstancePolicyMetadata): this.type = {
    internal.withProperty(Metadata, meta.internal)
    this
  }
}

object ExternalInstancePolicy {
  def empty(): ExternalInstancePolicy =
    ExternalInstancePolicy(JsonLDObject.empty(ExternalInstancePolicyModel.entityModel, JsonPath.empty))

  private[apb] def apply(obj: JsonLDObject): ExternalInstancePolicy =
    new ExternalInstancePolicy(obj)
}

trait PolicyDefinitionModel {

  /**
   * Its inferred type is Field; its IRI equals that of ExternalInstanceModel.Categories, so both
   * models use the same categories property.
   */
  val Categories = Field(
      Array(Str),
      Management + "categories",
      doc("categories")
  )

  val Label: Field = Field(
      Str,
      Management + "label",
      doc("label")
  )

  val Configuration: Field = Field(
      JsonLDElementModel,
      Management + "configuration",
      doc("configuration")
  )

  val `type`: List[ValueType] = List(Management + "PolicyDefinition")

  val fields: List[Field] = List(Categories, Label, Configuration)

  val entityModel: JsonLDEntityModel =
    JsonLDEntityModel(`type`, fields, JsonPath.empty)

  protected def doc(name: String): ModelDoc = ModelDoc(displayName = name)
}

object PolicyDefinitionModel extends PolicyDefinitionModel

class PolicyDefinition(override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with GraphAccessors
    with UnwrappedFields {

  import PolicyDefinitionModel._
  override type This = PolicyDefinition
  override protected def fields: Fields = internal.fields

  def categories: Seq[String]  = get[Seq[StrField]](Categories)
  def label: Option[String]    = get[StrField](Label)
  /**
   * Returned as the raw JsonLDObject with no typed wrapper, because the configuration has no model
   * of its own here.
   */
  def configuration: JsonLDObject = get[JsonLDObject](Configuration)

  /**
   * Unlike ExternalInstance.withCategories, there is no nonEmpty check, so an empty list is passed
   * on to withStringPropertyCollection.
   */
  def withCategories(categories: List[String]): this.type = {
    internal.withStringPropertyCollection(Categories, categories)
    this
  }

  def withLabel(label: String): this.type = {
    internal.withProperty(Label, label)
    this
  }

  def withConfiguration(config: JsonLDObject): this.type = {
    internal.withProperty(Configuration, config)
    this
  }
}

object PolicyDefinition {
  def empty(): PolicyDefinition =
    PolicyDefinition(JsonLDObject.empty(PolicyDefinitionModel.entityModel, JsonPath.empty))

  private[apb] def apply(obj: JsonLDObject): PolicyDefinition =
    new PolicyDefinition(obj)
}

/**
 * Schema for one rule inside a policy: a path and a method, both plain strings.
 */
trait ExternalInstancePolicyRuleModel {
  val Path: Field = Field(
      Str,
      Management + "path",
      doc("path")
  )

  val Method: Field = Field(
      Str,
      Management + "method",
      doc("method")
  )

  val `type`: List[ValueType] = List(Management + "ExternalPolicyRule")

  val fields: List[Field] = List(Path, Method)

  val entityModel: JsonLDEntityModel =
    JsonLDEntityModel(`type`, fields, JsonPath.empty)

  protected def doc(name: String): ModelDoc = ModelDoc(displayName = name)
}

object ExternalInstancePolicyRuleModel extends ExternalInstancePolicyRuleModel

class ExternalInstancePolicyRule(override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with GraphAccessors
    with UnwrappedFields {

  import ExternalInstancePolicyRuleModel._
  override type This = ExternalInstancePolicyRule
  override protected def fields: Fields = internal.fields

  /**
   * The setters below take any string without checking its form, so these values are returned
   * exactly as stored.
   */
  def path: Option[String]   = get[StrField](Path)
  def method: Option[String] = get[StrField](Method)

  def withPath(path: String): this.type = {
    internal.withProperty(Path, path)
    this
  }
  def withMethod(method: String): this.type = {
    internal.withProperty(Method, method)
    this
  }
}

object ExternalInstancePolicyRule {
  def empty(): ExternalInstancePolicyRule =
    ExternalInstancePolicyRule(JsonLDObject.empty(ExternalInstancePolicyRuleModel.entityModel, JsonPath.empty))

  private[apb] def apply(obj: JsonLDObject): ExternalInstancePolicyRule =
    new ExternalInstancePolicyRule(obj)
}

/**
 * Policy-level metadata that holds only a provenance object, keyed under Management.
 */
trait ExternalInstancePolicyMetadataModel {
  /**
   * Same Scala name and key as ExternalInstanceMetadataModel.Provenance but under Management, not
   * Api, so the two provenance properties have different IRIs while both hold an
   * ExternalInstanceProvenance.
   */
  val Provenance: Field = Field(
      JsonLDElementModel,
      Management + "provenance",
      doc("provenance")
  )

  val `type`: List[ValueType] = List(Management + "ExternalPolicyMetadata")

  val fields: List[Field] = List(Provenance)

  val entityModel: JsonLDEntityModel =
    JsonLDEntityModel(`type`, fields, JsonPath.empty)

  protected def doc(name: String): ModelDoc = ModelDoc(displayName = name)
}

object ExternalInstancePolicyMetadataModel extends ExternalInstancePolicyMetadataModel

class ExternalInstancePolicyMetadata(override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with GraphAccessors
    with UnwrappedFields {
  import ExternalInstancePolicyMetadataModel._
  override type This = ExternalInstancePolicyMetadata
  override protected def fields: Fields = internal.fields

  /**
   * Rewraps the stored object through the private toProvenance below on every call.
   */
  def provenance: ExternalInstanceProvenance = get[JsonLDObject](Provenance)

  private implicit def toProvenance(obj: JsonLDObject): ExternalInstanceProvenance =
    ExternalInstanceProvenance(obj)

  def withProvenance(provenance: ExternalInstanceProvenance): this.type = {
    internal.withProperty(Provenance, provenance.internal)
    this
  }
}

object ExternalInstancePolicyMetadata {
  def empty(): ExternalInstancePolicyMetadata =
    ExternalInstancePolicyMetadata(JsonLDObject.empty(ExternalInstancePolicyMetadataModel.entityModel, JsonPath.empty))

  private[apb] def apply(obj: JsonLDObject): ExternalInstancePolicyMetadata =
    new ExternalInstancePolicyMetadata(obj)
}

/**
 * Instance-level metadata; unlike the policy-level kind, its type and field IRIs use the Api
 * namespace.
 */
trait ExternalInstanceMetadataModel {
  val Provenance: Field = Field(
      JsonLDElementModel,
      Api + "provenance",
      doc("provenance")
  )

  val `type`: List[ValueType] = List(Api + "ExternalInstanceMetadata")

  val fields: List[Field] = List(Provenance)

  val entityModel: JsonLDEntityModel =
    JsonLDEntityModel(`type`, fields, JsonPath.empty)

  protected def doc(name: String): ModelDoc = ModelDoc(displayName = name)
}

object ExternalInstanceMetadataModel extends ExternalInstanceMetadataModel

class ExternalInstanceMetadata(override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with GraphAccessors
    with UnwrappedFields {

  import ExternalInstanceMetadataModel._

  override type This = ExternalInstanceMetadata
  override protected def fields: Fields = internal.fields

  def provenance: ExternalInstanceProvenance = get[JsonLDObject](Provenance)

  private implicit def toProvenance(obj: JsonLDObject): ExternalInstanceProvenance =
    ExternalInstanceProvenance(obj)

  def withProvenance(provenance: ExternalInstanceProvenance): this.type = {
    internal.withProperty(Provenance, provenance.internal)
    this
  }
}

object ExternalInstanceMetadata {
  def empty(): ExternalInstanceMetadata =
    ExternalInstanceMetadata(JsonLDObject.empty(ExternalInstanceMetadataModel.entityModel, JsonPath.empty))

  private[apb] def apply(obj: JsonLDObject): ExternalInstanceMetadata = new ExternalInstanceMetadata(obj)
}

/**
 * Provenance record used by both metadata kinds; all five fields are strings under Api.
 */
trait ExternalInstanceProvenanceModel {
  /**
   * Api + "id" rather than Management + "id", so a provenance id and an instance id are separate
   * properties even though both getters are named id.
   */
  val ProvenanceId: Field = Field(
      Str,
      Api + "id",
      doc("id")
  )

  val ProvenanceProvider: Field = Field(
      Str,
      Api + "provider",
      doc("provider")
  )

  val PlatformSystem: Field = Field(
      Str,
      Api + "platform",
      doc("platform")
  )

  val Url: Field = Field(
      Str,
      Api + "url",
      doc("url")
  )

  /**
   * Kept as a plain string; no date format is parsed or checked here.
   */
  val ProvenanceCreatedAt: Field = Field(
      Str,
      Api + "createdAt",
      doc("createdAt")
  )

  val `type`: List[ValueType] = List(Api + "Provenance")

  val fields: List[Field] =
    List(ProvenanceId, ProvenanceProvider, PlatformSystem, Url, ProvenanceCreatedAt)

  val entityModel: JsonLDEntityModel = JsonLDEntityModel(`type`, fields, JsonPath.empty)

  protected def doc(name: String): ModelDoc = ModelDoc(displayName = name)
}

object ExternalInstanceProvenanceModel extends ExternalInstanceProvenanceModel

class ExternalInstanceProvenance(override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with GraphAccessors
    with UnwrappedFields {
  import ExternalInstanceProvenanceModel._
  override type This = ExternalInstanceProvenance
  override protected def fields: Fields = internal.fields

  def id: Option[String]        = get[StrField](ProvenanceId)
  def provider: Option[String]  = get[StrField](ProvenanceProvider)
  def platform: Option[String] = get[StrField](PlatformSystem)
  def url: Option[String]     = get[StrField](Url)
  def createdAt: Option[String] = get[StrField](ProvenanceCreatedAt)

  /**
   * Like the other setters, overwrites one field on internal and returns this for chaining.
   */
  def withId(id: String): this.type = {
    internal.withProperty(ProvenanceId, id)
    this
  }
  def withProvider(provider: String): this.type = {
    internal.withProperty(ProvenanceProvider, provider)
    this
  }
  def withPlatform(platform: String): this.type = {
    internal.withProperty(PlatformSystem, platform)
    this
  }
  def withUrl(url: String): this.type = {
    internal.withProperty(Url, url)
    this
  }
  def withCreatedAt(createdAt: String): this.type = {
    internal.withProperty(ProvenanceCreatedAt, createdAt)
    this
  }
}

object ExternalInstanceProvenance {
  def empty(): ExternalInstanceProvenance =
    ExternalInstanceProvenance(JsonLDObject.empty(ExternalInstanceProvenanceModel.entityModel, JsonPath.empty))

  private[apb] def apply(obj: JsonLDObject): ExternalInstanceProvenance = new ExternalInstanceProvenance(obj)
}
