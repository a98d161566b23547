/*
 * Converts AssetMetadata to and from a flat YAML map with three keys, where the timestamp key
 * holds the metadata id. encodeMetadata renders the three entries as a map. parseMetadata reads
 * the first parsed document or node back into AssetMetadata.
 */
package org.garletia.apb.repository.internal.metadata

import org.garletia.apb.repository.client.common.AssetMetadata
import org.yaml.model._
import org.yaml.parser.YamlParser
import org.garletia.apb.project.internal.parser.YMapLocalOps
import org.yaml.render.YamlRender

object MetadataOps {

  private val TimestampKey  = "timestamp"
  private val ClassifierKey = "classifier"
  private val PackagingKey  = "packaging"

  /**
   * Returns None when parsing yields no document or node, when the top value is not a map, or when
   * any of the three keys has no string value.
   */
  def parseMetadata(sequence: CharSequence): Option[AssetMetadata] = {
    YamlParser(sequence).parse(keepTokens = false).collectFirst {
      case doc: YDocument => doc.node.value
      case node: YNode    => node.value
    } flatMap {
      case map: YMap =>
        for {
          id         <- map.stringValueFor(TimestampKey)
          classifier <- map.stringValueFor(ClassifierKey)
          packaging  <- map.stringValueFor(PackagingKey)
        } yield {
          AssetMetadata(id, classifier, packaging)

        }
      case _ => None
    }
  }

  def encodeMetadata(metadata: AssetMetadata): String = {
    // The entries are rendered in this order: timestamp, classifier, packaging.
    val entries = IndexedSeq(
      asEntry(TimestampKey, metadata.id),
      asEntry(ClassifierKey, metadata.classifier),
      asEntry(PackagingKey, metadata.packaging)
    )

    YamlRender.render(asMap(entries))
  }

  private def asEntry(key: String, value: String): YMapEntry = YMapEntry(YNode(key), YNode(value))
  private def asMap(entries: IndexedSeq[YMapEntry]): YNode =
    YNode(YMap(entries, ""))

}
