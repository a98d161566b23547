/*
 * Turns descriptor text into a ProjectDescriptor by reading the first YAML document as a map.
 */
package org.garletia.apb.project.internal.parser

import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.project.client.scala.model.descriptor._
import org.yaml.model.{YMap, YNode, YSequence}
import org.yaml.parser.YamlParser

/**
 * Reads an exchange.json. A key that is missing reads as empty; text that is not JSON throws.
 */
class DescriptorParser(text: String) {

  def parse(): ProjectDescriptor = {
    // Empty text gives no document, so the root falls back to an empty map and each field reads as
    // blank or absent. A first document that is not a map throws instead.
    val root = YamlParser(text).documents().headOption.map(_.node.as[YMap]).getOrElse(YMap(IndexedSeq.empty, ""))
    // A dependency with no scope key passes an empty string to DependencyScope.
    ProjectDescriptor(
      root.stringValueFor("main"),
      gav(root),
      list(root, "dependencies").map(d => ProjectDependency(gav(d), DependencyScope(d.stringValueFor("scope").getOrElse("")))),
      list(root, "instances").flatMap(_.stringValueFor("gcl")).map(Instance),
      list(root, "documentation").flatMap(_.stringValueFor("path")).map(Documentation)
    )
  }

  private def gav(map: YMap): Gav =
    Gav(map.stringValueFor("groupId").getOrElse(""),
        map.stringValueFor("assetId").getOrElse(""),
        map.stringValueFor("version").getOrElse(""))

  private def list(map: YMap, key: String): Seq[YMap] =
    // A key whose value is not a sequence throws, and so does an item that is not a map; neither
    // is skipped.
    map.key(key).toSeq.flatMap(_.value.as[YSequence].nodes).map((node: YNode) => node.as[YMap])
}
