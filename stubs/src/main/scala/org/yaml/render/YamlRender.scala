// Stand-in for the outside YAML library, written from this project's calls.
package org.yaml.render

import org.yaml.model._
import org.yaml.snakeyaml.nodes.{NodeId, Tag}
import org.yaml.snakeyaml.resolver.Resolver

/** Block-style YAML, 2-space indent; strings are double-quoted only when plain text would not read back the same. */
object YamlRender {

  def render(doc: YDocument): String = render(doc.node)

  def render(node: YNode): String = lines(node).mkString("", "\n", "\n")

  private val resolver = new Resolver

  private def lines(node: YNode): IndexedSeq[String] = node.value match {
    case map: YMap if map.entries.nonEmpty => map.entries.flatMap(entryLines)
    case seq: YSequence if seq.nodes.nonEmpty =>
      seq.nodes.flatMap { item =>
        val itemLines = lines(item)
        ("- " + itemLines.head) +: itemLines.tail.map("  " + _)
      }
    case _ => IndexedSeq(inline(node))
  }

  private def entryLines(entry: YMapEntry): IndexedSeq[String] = {
    val key = entry.key.value match {
      case _: YScalar => inline(entry.key)
      case _          => JsonRender.render(entry.key, 0, JsonRenderOptions(encodeNonAscii = false))
    }
    if (isBlock(entry.value)) (key + ":") +: lines(entry.value).map("  " + _)
    else IndexedSeq(s"$key: ${inline(entry.value)}")
  }

  private def isBlock(node: YNode): Boolean = node.value match {
    case map: YMap      => map.entries.nonEmpty
    case seq: YSequence => seq.nodes.nonEmpty
    case _              => false
  }

  private def inline(node: YNode): String = node.value match {
    case _: YMap      => "{}"
    case _: YSequence => "[]"
    case scalar: YScalar if node.tagType == YType.Null =>
      if (scalar.text.nonEmpty && resolves(scalar.text) == Tag.NULL) scalar.text else "null"
    case scalar: YScalar if node.tagType == YType.Str =>
      if (plainSafe(scalar.text) && resolves(scalar.text) == Tag.STR) scalar.text else quote(scalar.text)
    case scalar: YScalar =>
      if (scalar.text.nonEmpty && resolves(scalar.text) != Tag.STR) scalar.text else quote(scalar.text)
  }

  private def resolves(text: String): Tag = resolver.resolve(NodeId.scalar, text, true)

  private def plainSafe(s: String): Boolean =
    s.nonEmpty &&
      !s.head.isWhitespace && !s.last.isWhitespace &&
      !"-?:,[]{}#&*!|>'\"%@`".contains(s.head) &&
      !s.contains(": ") && !s.contains(" #") && !s.endsWith(":") && !s.startsWith("...") &&
      !s.exists(c => c == '\t' || c == '\n' || c == '\r' || needsEscape(c))

  private def needsEscape(c: Char): Boolean =
    c < 0x20 || (c >= 0x7f && c <= 0x9f) || c == '\u2028' || c == '\u2029' || c == '\ufeff' || c >= '\ufffe'

  private def quote(s: String): String = {
    val sb = new StringBuilder("\"")
    s.foreach {
      case '\\'                => sb.append("\\\\")
      case '"'                 => sb.append("\\\"")
      case '\n'                => sb.append("\\n")
      case '\r'                => sb.append("\\r")
      case '\t'                => sb.append("\\t")
      case c if needsEscape(c) => sb.append(f"\\u${c.toInt}%04X")
      case c                   => sb.append(c)
    }
    sb.append('"').toString
  }
}
