/*
 * Renders one external asset's coordinates as a YAML mapping. The companion wraps a JSON-LD object
 * in a Gav, and emit writes its group id, asset id and version into a single object node.
 */
package org.garletia.apb.project.internal.emitter

import amf.core.internal.render.emitters.PartEmitter
import org.garletia.apb.project.internal.model.GraphAccessors._
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.descriptor.external.{Gav, GavModel}
import org.garletia.apb.project.internal.emitter.EmitterUtils._
import org.garletia.common.client.lexical.Position
import org.yaml.model.YDocument

class ProjectSummaryExternalInstanceAssetEmitter(asset: Gav) extends PartEmitter {
  /**
   * The order of these calls sets the key order in the emitted mapping.
   */
  override def emit(partBuilder: YDocument.PartBuilder): Unit = partBuilder.obj { entryBuilder =>
    emitScalarField(entryBuilder, asset, GavModel.GroupId)
    emitScalarField(entryBuilder, asset, GavModel.AssetId)
    emitScalarField(entryBuilder, asset, GavModel.Version)
  }

  /**
   * Returns the zero position, so this emitter reports no source location.
   */
  override def position(): Position = Position.ZERO
}

object ProjectSummaryExternalInstanceAssetEmitter {
  def apply(instance: JsonLDObject): ProjectSummaryExternalInstanceAssetEmitter =
    new ProjectSummaryExternalInstanceAssetEmitter(Gav(instance))
}
