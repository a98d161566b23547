// Stand-in for the outside YAML library, written from this project's calls.
package org.yaml.model

/** Reads a node as a `T`, for `YNode.as[T]`; throws a YException when the node is not of that kind. */
trait YRead[T] {
  def read(node: YNode): T
}

object YRead {

  private def fail(node: YNode, expected: String): Nothing = {
    val found = node.value match {
      case scalar: YScalar => s"${node.tagType.name} scalar '${scalar.text}'"
      case _               => node.tagType.name
    }
    throw new YException(s"Expected $expected but found $found")
  }

  /** Any scalar but null reads as its text. */
  implicit val StringRead: YRead[String] = (node: YNode) =>
    node.value match {
      case scalar: YScalar if node.tagType != YType.Null => scalar.text
      case _                                             => fail(node, "a string")
    }

  implicit val IntRead: YRead[Int] = (node: YNode) =>
    node.value match {
      case YScalar(n: Long, _) if n.isValidInt => n.toInt
      case YScalar(n: Int, _)                  => n
      case _                                   => fail(node, "an int")
    }

  /** Int and float scalars both read as a double. */
  implicit val DoubleRead: YRead[Double] = (node: YNode) =>
    node.value match {
      case YScalar(n: Long, _)   => n.toDouble
      case YScalar(n: Int, _)    => n.toDouble
      case YScalar(d: Double, _) => d
      case _                     => fail(node, "a number")
    }

  implicit val BooleanRead: YRead[Boolean] = (node: YNode) =>
    node.value match {
      case YScalar(b: Boolean, _) => b
      case _                      => fail(node, "a boolean")
    }

  implicit val MapRead: YRead[YMap] = (node: YNode) =>
    node.value match {
      case map: YMap => map
      case _         => fail(node, "a map")
    }

  implicit val SequenceRead: YRead[YSequence] = (node: YNode) =>
    node.value match {
      case seq: YSequence => seq
      case _              => fail(node, "a sequence")
    }
}
