// Stand-in for the outside YAML library, written from this project's calls.
package org.yaml.model

import scala.util.Try

/** The value of a node: a map, a sequence or a scalar. */
trait YValue

final case class YType(name: String)

object YType {
  val Str   = YType("str")
  val Int   = YType("int")
  val Float = YType("float")
  val Bool  = YType("bool")
  val Null  = YType("null")
  val Map   = YType("map")
  val Seq   = YType("seq")
}

/** `value` is the typed value (String, Long, Double, Boolean or null), `text` the text it was read from or renders as. */
final case class YScalar(value: Any, text: String) extends YValue

final case class YMapEntry(key: YNode, value: YNode)

final case class YMap(entries: IndexedSeq[YMapEntry], sourceName: String) extends YValue {

  /** The first entry whose key is a scalar with this text. */
  def key(name: String): Option[YMapEntry] = entries.find { entry =>
    entry.key.value match {
      case scalar: YScalar => scalar.text == name
      case _               => false
    }
  }
}

final case class YSequence(nodes: IndexedSeq[YNode]) extends YValue

/** Typed values of scalar texts, shared by the node builders and the parser. */
private[yaml] object ScalarValues {

  /** The value of `text` read as type `t` (YAML 1.1 forms, as snakeyaml resolves them), or None if it is not one. */
  def typedValue(text: String, t: YType): Option[Any] = t match {
    case YType.Int   => Try(sexagesimal(text, parseLong).toLongExact).toOption
    case YType.Float => parseFloat(text)
    case YType.Bool =>
      text.toLowerCase match {
        case "true" | "yes" | "on"  => Some(true)
        case "false" | "no" | "off" => Some(false)
        case _                      => None
      }
    case YType.Null => Some(null)
    case YType.Str  => Some(text)
    case _          => None
  }

  /** Text of a double that snakeyaml resolves back to a float (its exponent needs a sign). */
  def doubleText(d: Double): String =
    if (d.isNaN) ".nan"
    else if (d.isPosInfinity) ".inf"
    else if (d.isNegInfinity) "-.inf"
    else {
      val s = d.toString
      val e = s.indexOf('E')
      if (e >= 0 && s.charAt(e + 1) != '-') s.substring(0, e + 1) + "+" + s.substring(e + 1) else s
    }

  private def parseLong(digits: String): BigDecimal = {
    val radix =
      if (digits.startsWith("0x")) 16
      else if (digits.startsWith("0b")) 2
      else if (digits.length > 1 && digits.startsWith("0")) 8
      else 10
    val body = if (radix == 16 || radix == 2) digits.substring(2) else digits
    BigDecimal(java.lang.Long.parseLong(body, radix))
  }

  private def parseFloat(text: String): Option[Double] = text.toLowerCase match {
    case ".inf" | "+.inf" => Some(Double.PositiveInfinity)
    case "-.inf"          => Some(Double.NegativeInfinity)
    case ".nan"           => Some(Double.NaN)
    case _ =>
      val clean = text.replace("_", "")
      Try(if (clean.contains(':')) sexagesimal(clean, BigDecimal(_)).toDouble else clean.toDouble).toOption
  }

  /** Handles the sign, underscores and base-60 forms (`1:30`), reading each part with `part`. */
  private def sexagesimal(text: String, part: String => BigDecimal): BigDecimal = {
    val clean    = text.replace("_", "")
    val negative = clean.startsWith("-")
    val unsigned = if (negative || clean.startsWith("+")) clean.substring(1) else clean
    val parts    = unsigned.split(':')
    val value =
      if (parts.length == 1) part(unsigned)
      else parts.foldLeft(BigDecimal(0))((acc, p) => acc * 60 + BigDecimal(p))
    if (negative) -value else value
  }
}
