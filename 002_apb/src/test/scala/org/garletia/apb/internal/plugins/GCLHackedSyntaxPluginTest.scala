/*
 * Checks that the plugin hands back the YAML document it holds under a key without parsing it,
 * wrapped as a SyamlParsedDocument.
 */
package org.garletia.apb.internal.plugins

import amf.core.client.scala.parse.document.{ParserContext, SyamlParsedDocument}
import org.junit.Assert._
import org.junit.Test
import org.yaml.model.{YDocument, YNode}

class GCLHackedSyntaxPluginTest {

  @Test
  def servesTheDocumentHeldUnderTheKey(): Unit = {
    val document = YDocument(YNode("pre-parsed"))
    val plugin   = GCLHackedSyntaxPlugin(Map("instances.yaml" -> document))
    assertEquals(SyamlParsedDocument(document), plugin.parse("instances.yaml", "application/yaml", ParserContext()))
  }
}
