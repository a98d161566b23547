// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.parse.document

import org.yaml.model.YDocument

/** The syntax tree of a text. */
trait ParsedDocument

case class SyamlParsedDocument(document: YDocument) extends ParsedDocument

/** The context a text is parsed in. */
case class ParserContext()
