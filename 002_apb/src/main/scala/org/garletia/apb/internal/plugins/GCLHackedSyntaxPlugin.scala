/*
 * Parses YAML by lookup: the whole input text is the key into a map of prebuilt YAML documents,
 * and the match is wrapped for AMF.
 */
package org.garletia.apb.internal.plugins

import amf.core.client.scala.parse.document.{ParsedDocument, ParserContext, SyamlParsedDocument}
import amf.core.internal.plugins.syntax.SyamlSyntaxParsePlugin
import org.yaml.model.YDocument

case class GCLHackedSyntaxPlugin(index: Map[String, YDocument]) extends SyamlSyntaxParsePlugin {
  override def parse(text: CharSequence, mediaType: String, ctx: ParserContext): ParsedDocument = {
    // Map.apply throws NoSuchElementException if the text has no exact entry, so every text parsed
    // must be registered in the index first.
    SyamlParsedDocument(index(text.toString))
  }
}
