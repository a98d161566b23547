/*
 * Renders an external governance report as a YAML map, with API risk forced to a float and risk
 * category forced to a string. emitAsEntry nests that map under a key equal to the report's
 * provider, and the companion wraps a raw JSON-LD object as an ExternalReport first.
 */
package org.garletia.apb.project.internal.emitter

import amf.core.internal.render.emitters.PartEmitter
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.descriptor.governance.{ExternalReport, ExternalReportModel}
import org.garletia.apb.project.internal.model.GraphAccessors
import org.garletia.common.client.lexical.Position
import org.yaml.model.{YDocument, YNode, YType}

class ProjectSummaryExternalReportEmitter(externalReport: ExternalReport) extends PartEmitter {

  override def emit(partBuilder: YDocument.PartBuilder): Unit = {
    partBuilder.obj { entryBuilder =>
      EmitterUtils.emitScalarField(entryBuilder,
        GraphAccessors.toJsonLDObject(externalReport),
        ExternalReportModel.ApiRisk,
        forceType = YType.Float)
      EmitterUtils.emitScalarField(entryBuilder,
        GraphAccessors.toJsonLDObject(externalReport),
        ExternalReportModel.RiskCategory,
        forceType = YType.Str)
    }
  }

  def emitAsEntry(entryBuilder: YDocument.EntryBuilder): Unit = {
    // Passing emit as the value builder makes the report map the value of the provider key.
    entryBuilder.entry(YNode(externalReport.provider), emit)
  }

  override def position(): Position = Position.ZERO
}

object ProjectSummaryExternalReportEmitter {
  def apply(instance: JsonLDObject): ProjectSummaryExternalReportEmitter =
    new ProjectSummaryExternalReportEmitter(ExternalReport(instance))
}
