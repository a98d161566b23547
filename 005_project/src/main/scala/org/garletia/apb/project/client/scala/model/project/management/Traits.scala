package org.garletia.apb.project.client.scala.model.project.management

import org.garletia.apb.project.internal.model.GraphAccessors

trait HasMetadata

trait HasLabels

trait HasAnnotations

/**
 * The name is kept in the node's metadata.
 */
trait HasName extends GraphAccessors {
  def withName(name: String): this.type = update(SchemaIris.METADATA, _.withProperty(SchemaIris.NAME, name))
}

trait HasSpec extends GraphAccessors {

  /**
   * The node's spec, created empty when absent.
   */
  def spec: GraphAccessors = child(SchemaIris.SPEC)
}

/**
 * The target is referenced by name from the spec.
 */
trait HasTargetRef extends HasSpec {
  def withTargetRef(ref: String): this.type =
    update(SchemaIris.SPEC, _.withProperty(SchemaIris.TARGET_REF, NamedRef(ref, SchemaIris.TARGET_REF)))
}
