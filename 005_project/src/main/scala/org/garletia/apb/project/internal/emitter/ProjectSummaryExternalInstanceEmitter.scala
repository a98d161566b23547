/*
 * Renders one API instance JSON-LD object as a YAML map for a project summary, holding its id,
 * name, consumer URL, policy categories and provenance metadata in that order. Each helper wraps
 * the same instance in ApiInstance and writes its key only when there is a value, so absent data
 * leaves the key out rather than writing it empty.
 */
package org.garletia.apb.project.internal.emitter

import amf.core.internal.render.emitters.PartEmitter
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.project.amcl.{AmclMetadata, ApiInstance, Policy}
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._
import org.garletia.common.client.lexical.Position
import org.yaml.model.{YDocument, YNode}

class ProjectSummaryExternalInstanceEmitter(instance: JsonLDObject) extends PartEmitter {

  import EmitterUtils._
  import ProjectSummaryExternalInstanceEmitter._

  override def emit(partBuilder: YDocument.PartBuilder): Unit = {
    partBuilder.obj { entryBuilder =>
      // Passes IdKey so the instance id field is written under the key "id".
      emitScalarField(entryBuilder, instance, InstanceIdField, Some(IdKey))
      emitName(entryBuilder)
      emitScalarField(entryBuilder, instance, ConsumerUrlField)
      emitCategories(entryBuilder)
      emitMetadata(entryBuilder)
    }
  }

  private def emitName(entryBuilder: YDocument.EntryBuilder): Unit = {
    val apiInstance = ApiInstance(instance)
    // The label is preferred and instanceId is the fallback; if both are absent, no name entry is
    // written.
    apiInstance.label
      .orElse(apiInstance.instanceId)
      .foreach(name => emitStringValue(entryBuilder, NameKey, name))
  }

  private def emitCategories(entryBuilder: YDocument.EntryBuilder): Unit = {
    // Gathers categories from every policy's ref and drops duplicates while keeping first-seen
    // order; for example, refs with [a, b] and [b, c] give [a, b, c].
    val categories: Seq[String] = ApiInstance(instance).policies.flatMap(policyCategories).distinct
    if (categories.nonEmpty)
      entryBuilder.entry(
        YNode(CategoriesKey),
        _.list { listBuilder =>
          categories.foreach(category => listBuilder += YNode(category))
        }
      )
  }

  private def policyCategories(policy: Policy): Seq[String] = {
    // A policy without a ref contributes no categories.
    policy.ref.map(ref => ref.categories).getOrElse(Nil)
  }

  private def emitMetadata(entryBuilder: YDocument.EntryBuilder): Unit = {
    ApiInstance(instance).metadata.foreach { metadata =>
      val provenance = provenanceEntries(metadata)
      // Written as metadata, then provenance, then string entries, and skipped when no provenance
      // value is set, so no empty map appears.
      if (provenance.nonEmpty)
        entryBuilder
          .entry(
            YNode(MetadataField.doc.displayName),
            _.obj(
              _.entry(
                YNode(ProvenanceField.doc.displayName),
                _.obj(provenanceBuilder => provenance.foreach { case (key, value) => emitStringValue(provenanceBuilder, key, value) })
              )
            )
          )
    }
  }

  override def position(): Position = Position.ZERO
}

object ProjectSummaryExternalInstanceEmitter {
  def apply(instance: JsonLDObject): ProjectSummaryExternalInstanceEmitter = new ProjectSummaryExternalInstanceEmitter(instance)

  private val IdKey         = "id"
  private val NameKey       = "name"
  private val CategoriesKey = "categories"

  /**
   * Keeps only the defined values, in the fixed order provenance id, provider, platform; if only
   * provider is set, one pair results.
   */
  private def provenanceEntries(metadata: AmclMetadata): Seq[(String, String)] =
    List(
      ProvenanceIdField.doc.displayName -> metadata.provenanceId,
      ProviderField.doc.displayName     -> metadata.provider,
      PlatformField.doc.displayName     -> metadata.platform
    ) collect { case (key, Some(value)) => key -> value }
}
