package org.garletia.apb.project.client.scala.model.project.management

/**
 * Property IRIs of the management nodes; each local name is the key the node is written under.
 */
object SchemaIris {
  private val Core = "http://a.ml/vocabularies/core#"

  val METADATA: String               = Core + "metadata"
  val NAME: String                   = Core + "name"
  val SPEC: String                   = Core + "spec"
  val ENVIRONMENT_KIND: String       = Core + "kind"
  val TARGET_REF: String             = Core + "targetRef"
  val ENVIRONMENT_TARGET_REF: String = Core + "environmentRef"
}
