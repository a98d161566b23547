// Stand-in for the outside YAML library, written from this project's calls.
package org.yaml.model

import scala.collection.mutable.ArrayBuffer

sealed trait YPart

final case class YNode(value: YValue, tagType: YType) extends YPart {
  def as[T](implicit read: YRead[T]): T = read.read(this)
}

object YNode {
  val Null: YNode = YNode(YScalar(null, "null"), YType.Null)

  def apply(s: String): YNode    = if (s == null) Null else YNode(YScalar(s, s), YType.Str)
  def apply(i: Int): YNode       = YNode(YScalar(i.toLong, i.toString), YType.Int)
  def apply(d: Double): YNode    = YNode(YScalar(d, ScalarValues.doubleText(d)), YType.Float)
  def apply(b: Boolean): YNode   = YNode(YScalar(b, b.toString), YType.Bool)
  def apply(m: YMap): YNode      = YNode(m, YType.Map)
  def apply(s: YSequence): YNode = YNode(s, YType.Seq)

  /**
   * A scalar with the given text and forced type: `YNode("0.5", YType.Float)` renders as a number, `YNode("12",
   * YType.Str)` as a string.
   */
  def apply(text: String, tagType: YType): YNode = {
    require(tagType != YType.Map && tagType != YType.Seq, s"A scalar cannot have type ${tagType.name}")
    YNode(YScalar(ScalarValues.typedValue(text, tagType).getOrElse(text), text), tagType)
  }
}

final case class YDocument(node: YNode) extends YPart

object YDocument {

  def apply(f: PartBuilder => Unit): YDocument = YDocument(PartBuilder.build(f))

  /** Builds one node; inside `list` each `+=`, `obj` or `list` adds an item instead. */
  final class PartBuilder private (inList: Boolean) {
    private var node: YNode = YNode.Null
    private val items       = ArrayBuffer.empty[YNode]

    def obj(f: EntryBuilder => Unit): Unit = {
      val entries = new EntryBuilder
      f(entries)
      this += YNode(YMap(entries.result, ""))
    }

    def list(f: PartBuilder => Unit): Unit = {
      val builder = new PartBuilder(inList = true)
      f(builder)
      this += builder.result
    }

    def +=(node: YNode): Unit = if (inList) items += node else this.node = node

    def +=(text: String): Unit = this += YNode(text)

    private def result: YNode = if (inList) YNode(YSequence(items.toIndexedSeq)) else node
  }

  private object PartBuilder {
    def build(f: PartBuilder => Unit): YNode = {
      val builder = new PartBuilder(inList = false)
      f(builder)
      builder.result
    }
  }

  /**
   * What `EntryBuilder.entry` takes as key and value: a node, a string, or a function building the part. Lambdas and
   * method values (`entry(key, emit)`) convert to it directly; `entry` has a single signature because Scala 2.12 does
   * not eta-expand a method value passed to an overloaded method.
   */
  trait PartValue {
    def build(builder: PartBuilder): Unit
  }

  object PartValue {
    implicit def fromNode(node: YNode): PartValue                = _ += node
    implicit def fromString(text: String): PartValue             = _ += text
    implicit def fromFunction(f: PartBuilder => Unit): PartValue = f(_)
  }

  final class EntryBuilder private[YDocument] () {
    private val entries = ArrayBuffer.empty[YMapEntry]

    def entry(key: PartValue, value: PartValue): Unit =
      entries += YMapEntry(PartBuilder.build(key.build), PartBuilder.build(value.build))

    private[YDocument] def result: IndexedSeq[YMapEntry] = entries.toIndexedSeq
  }
}
