// Stand-in for the outside YAML library, written from this project's calls.
package org.yaml.parser

import java.io.StringReader
import java.util.{Collections, IdentityHashMap}

import org.yaml.model._
import org.yaml.snakeyaml.error.{MarkedYAMLException, YAMLException}
import org.yaml.snakeyaml.nodes._
import org.yaml.snakeyaml.{LoaderOptions, Yaml}

import scala.collection.JavaConverters._

/** Parses YAML (or JSON) text with snakeyaml's composer; throws a YException on invalid text. */
final case class YamlParser(text: CharSequence) {

  /** The documents of the text, none for a text with no document. */
  def documents(): IndexedSeq[YDocument] = {
    val options = new LoaderOptions
    options.setCodePointLimit(Int.MaxValue)
    try {
      new Yaml(options).composeAll(new StringReader(untabJson(text.toString))).asScala.map(node => YDocument(convert(node))).toIndexedSeq
    } catch {
      case e: MarkedYAMLException =>
        val mark    = Option(e.getProblemMark).orElse(Option(e.getContextMark))
        val where   = mark.fold("")(m => s" at line ${m.getLine + 1}, column ${m.getColumn + 1}")
        val context = Option(e.getContext).fold("")(c => s" ($c)")
        throw new YException(s"Invalid YAML$where: ${e.getProblem}$context")
      case e: YAMLException => throw new YException(s"Invalid YAML: ${e.getMessage}")
    }
  }

  def parse(keepTokens: Boolean = true): IndexedSeq[YPart] = documents()

  /** snakeyaml rejects tabs as separators, which JSON allows: in JSON-looking text they become spaces outside strings. */
  private def untabJson(s: String): String = {
    val start = s.indexWhere(c => !c.isWhitespace && c != '\ufeff')
    if (start < 0 || (s.charAt(start) != '{' && s.charAt(start) != '[') || s.indexOf('\t') < 0) s
    else {
      val out      = new StringBuilder(s.length)
      var inString = false
      var escaped  = false
      s.foreach { c =>
        if (inString) {
          if (escaped) escaped = false
          else if (c == '\\') escaped = true
          else if (c == '"') inString = false
        } else if (c == '"') inString = true
        out.append(if (c == '\t' && !inString) ' ' else c)
      }
      out.toString
    }
  }

  private val open = Collections.newSetFromMap(new IdentityHashMap[Node, java.lang.Boolean])

  private def convert(node: Node): YNode = node match {
    case scalar: ScalarNode => convertScalar(scalar)
    case anchor: AnchorNode => convert(anchor.getRealNode)
    case collection =>
      if (!open.add(collection)) throw new YException(s"Recursive alias at line ${collection.getStartMark.getLine + 1}")
      try collection match {
        case map: MappingNode =>
          YNode(YMap(map.getValue.asScala.map(t => YMapEntry(convert(t.getKeyNode), convert(t.getValueNode))).toIndexedSeq, ""))
        case seq: SequenceNode => YNode(YSequence(seq.getValue.asScala.map(convert).toIndexedSeq))
      } finally open.remove(collection)
  }

  /** Quoted scalars are strings; plain ones take the type snakeyaml resolved, if their text reads as it. */
  private def convertScalar(scalar: ScalarNode): YNode = {
    val text = scalar.getValue
    val tagType =
      if (!scalar.isPlain) YType.Str
      else
        scalar.getTag match {
          case Tag.INT   => YType.Int
          case Tag.FLOAT => YType.Float
          case Tag.BOOL  => YType.Bool
          case Tag.NULL  => YType.Null
          case _         => YType.Str
        }
    ScalarValues.typedValue(text, tagType) match {
      case Some(value) => YNode(YScalar(value, text), tagType)
      case None        => YNode(text)
    }
  }
}
