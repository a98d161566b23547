// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.plugins.syntax

import amf.core.client.scala.parse.document.{ParsedDocument, ParserContext, SyamlParsedDocument}
import org.yaml.model.{YDocument, YNode}
import org.yaml.parser.YamlParser

/** Parses YAML and JSON text; by default into the text's first document (a null node for an empty text). */
trait SyamlSyntaxParsePlugin {
  def parse(text: CharSequence, mediaType: String, ctx: ParserContext): ParsedDocument =
    SyamlParsedDocument(YamlParser(text).documents().headOption.getOrElse(YDocument(YNode.Null)))
}
