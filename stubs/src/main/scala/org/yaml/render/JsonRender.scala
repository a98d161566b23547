// Stand-in for the outside YAML library, written from this project's calls.
package org.yaml.render

import org.yaml.model._

final case class JsonRenderOptions(encodeNonAscii: Boolean = true) {
  def withoutNonAsciiEncode: JsonRenderOptions = copy(encodeNonAscii = false)
}

/** JSON text; indentation 0 gives one compact line, otherwise pretty printing with that many spaces per level. */
object JsonRender {

  def render(doc: YDocument): String = render(doc.node)

  def render(node: YNode): String = render(node, 2, JsonRenderOptions())

  def render(node: YNode, indentation: Int, options: JsonRenderOptions): String = {
    val sb = new StringBuilder
    new Writer(sb, indentation, options).write(node, 0)
    sb.toString
  }

  private val JsonNumber = """-?(0|[1-9][0-9]*)(\.[0-9]+)?([eE][+-]?[0-9]+)?""".r

  private final class Writer(sb: StringBuilder, indentation: Int, options: JsonRenderOptions) {

    def write(node: YNode, level: Int): Unit = node.value match {
      case map: YMap =>
        collection("{", "}", map.entries, level) { entry =>
          string(keyText(entry.key))
          sb.append(if (indentation > 0) ": " else ":")
          write(entry.value, level + 1)
        }
      case seq: YSequence => collection("[", "]", seq.nodes, level)(write(_, level + 1))
      case scalar: YScalar => sb.append(scalarText(scalar, node.tagType))
    }

    private def collection[A](open: String, close: String, items: Seq[A], level: Int)(item: A => Unit): Unit = {
      sb.append(open)
      items.zipWithIndex.foreach { case (a, i) =>
        if (i > 0) sb.append(',')
        newline(level + 1)
        item(a)
      }
      if (items.nonEmpty) newline(level)
      sb.append(close)
    }

    private def newline(level: Int): Unit =
      if (indentation > 0) sb.append('\n').append(" " * (indentation * level))

    private def keyText(key: YNode): String = key.value match {
      case _: YScalar if key.tagType == YType.Null => "null"
      case scalar: YScalar                         => scalar.text
      case _                                       => render(key, 0, options)
    }

    private def scalarText(scalar: YScalar, tagType: YType): String = (tagType, scalar.value) match {
      case (YType.Null, _)                                   => "null"
      case (YType.Bool, b: Boolean)                          => b.toString
      case (YType.Int, n @ (_: Long | _: Int))               => n.toString
      case (YType.Float, _) if isJsonNumber(scalar.text)     => scalar.text
      case (YType.Float, d: Double) if !d.isNaN && !d.isInfinite => ScalarValues.doubleText(d)
      case (YType.Float, _: Double)                          => "null"
      case _                                                 => quoted(scalar.text)
    }

    private def isJsonNumber(text: String): Boolean = JsonNumber.pattern.matcher(text).matches

    private def string(s: String): Unit = sb.append(quoted(s))

    private def quoted(s: String): String = {
      val out = new StringBuilder("\"")
      s.foreach {
        case '"'  => out.append("\\\"")
        case '\\' => out.append("\\\\")
        case '\b' => out.append("\\b")
        case '\f' => out.append("\\f")
        case '\n' => out.append("\\n")
        case '\r' => out.append("\\r")
        case '\t' => out.append("\\t")
        case c if c < 0x20 || (c > 0x7f && options.encodeNonAscii) =>
          out.append(f"\\u${c.toInt}%04X")
        case c    => out.append(c)
      }
      out.append('"').toString
    }
  }
}
