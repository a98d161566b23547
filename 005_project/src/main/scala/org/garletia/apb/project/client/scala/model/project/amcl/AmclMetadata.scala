/*
 * Wraps a JSON-LD metadata node for reading and setting provider, platform and provenance id.
 * Provider and platform are read from the node itself first, then from a nested Provenance object.
 * The provenance id is read and written only inside that nested object. Each setter returns this,
 * so calls can be chained.
 */
package org.garletia.apb.project.client.scala.model.project.amcl

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.model.GraphAccessors
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._

case class AmclMetadata(private[apb] override val internal: JsonLDObject) extends GraphAccessors with DynamicObject {
  /**
   * If the top level has no Provider but Provenance has one, the Provenance value is returned. A
   * top-level value always wins.
   */
  def provider: Option[String] = getScalarIfPresent[String](Provider).orElse(provenance.flatMap(_.getScalarIfPresent[String](Provider)))

  def platform: Option[String] = getScalarIfPresent[String](Platform).orElse(provenance.flatMap(_.getScalarIfPresent[String](Platform)))

  /**
   * Both fallback lookups and provenanceId go through this. With no Provenance object, all three
   * fall through to None.
   */
  private def provenance: Option[GraphAccessors] = getObjectIfPresent(Provenance)

  def provenanceId: Option[String] = provenance.flatMap(_.getScalarIfPresent[String](ProvenanceId))

  /**
   * Writes only at the top level, so provider reads this value ahead of any value under
   * Provenance.
   */
  def withProvider(provider: String): this.type      = withProperty(Provider, provider)
  def withPlatform(platform: String): this.type      = withProperty(Platform, platform)
  /**
   * Writes under Provenance through update. The result of update is discarded, which is why this
   * is returned explicitly.
   */
  def withProvenanceId(id: String): this.type        = {
    this.update(Provenance) { provenance =>
      provenance.withProperty(ProvenanceId, id)
    }
    this
  }
}

object AmclMetadata {
  private[apb] def apply(internal: JsonLDObject): AmclMetadata = new AmclMetadata(internal)

  /**
   * Starts from a blank node typed with MetadataTerm, so every getter returns None.
   */
  def empty(): AmclMetadata = AmclMetadata(AmclNodes.empty(MetadataTerm))
}
