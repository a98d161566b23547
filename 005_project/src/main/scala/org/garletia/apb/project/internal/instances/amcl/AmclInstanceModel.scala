package org.garletia.apb.project.internal.instances.amcl

import amf.core.client.scala.vocabulary.{Namespace, ValueType}
import amf.core.internal.metamodel.{Field, Type}
import amf.core.internal.metamodel.domain.ModelDoc

/**
 * Property IRIs and type terms of the AMCL instance nodes. Each IRI is the one that the AMCL 1.1.0
 * schema gives the key of the same name, so nodes read through that schema are read back here.
 */
object AmclInstanceModel {
  val Amcl: Namespace       = Namespace("http://anypoint.com/vocabs/service#")
  val AmclPolicy: Namespace = Namespace("http://anypoint.com/vocabs/service/policy#")

  private def amcl(name: String): String   = (Amcl + name).iri()
  private def policy(name: String): String = (AmclPolicy + name).iri()

  // instances and services
  val Instances: String   = amcl("instances")
  val InstanceId: String  = amcl("id")
  val AssetRef: String    = amcl("asset")
  val RefName: String     = amcl("ref")
  val Name: String        = amcl("name")
  val ConsumerUrl: String = amcl("consumerUrl")
  val Label: String       = amcl("label")
  val Tags: String        = amcl("tags")
  val Metadata: String    = amcl("metadata")
  val Services: String    = amcl("services")
  val Routes: String      = amcl("routes")
  val Policies: String    = amcl("policies")

  // metadata
  val Provider: String     = amcl("provider")
  val Platform: String     = amcl("platform")
  val Provenance: String   = amcl("provenance")
  val ProvenanceId: String = amcl("id")

  // routes
  val RoutePath: String    = amcl("path")
  val RouteMethods: String = amcl("methods")

  // policies and their rules
  val PolicyDefinition: String    = policy("policy")
  val PolicyDefinitionRef: String = policy("ref")
  val PolicyName: String          = policy("name")
  val PolicyLabel: String         = policy("label")
  val PolicyRules: String         = policy("rules")
  val PolicyMetadata: String      = policy("metadata")
  val PolicyRulePath: String      = policy("path")
  val PolicyRuleMethods: String   = policy("methods")

  /**
   * A policy's template is looked up by its ref's name, so the template name is the ref's name term.
   */
  val TemplateKey: String        = policy("templateKey")
  val TemplateName: String       = PolicyName
  val TemplateCategories: String = amcl("categories")

  // type terms
  val InstanceTerm: ValueType       = Amcl + "Instance"
  val MetadataTerm: ValueType       = Amcl + "Metadata"
  val RouteTerm: ValueType          = Amcl + "Route"
  val PolicyTerm: ValueType         = AmclPolicy + "Policy"
  val RuleTerm: ValueType           = AmclPolicy + "Rule"
  val PolicyTemplateTerm: ValueType = Amcl + "PolicyTemplate"

  // fields written by the project summary, named by their display names
  private def field(iri: String, name: String): Field = Field(Type.Str, ValueType(iri), ModelDoc(displayName = name))

  val InstanceIdField: Field   = field(InstanceId, "id")
  val ConsumerUrlField: Field  = field(ConsumerUrl, "consumerUrl")
  val MetadataField: Field     = field(Metadata, "metadata")
  val ProvenanceField: Field   = field(Provenance, "provenance")
  val ProvenanceIdField: Field = field(ProvenanceId, "id")
  val ProviderField: Field     = field(Provider, "provider")
  val PlatformField: Field     = field(Platform, "platform")
}
