// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.lexer

/** A named text. */
class CharSequenceStream(val sourceName: String, text: CharSequence) extends CharSequence {
  override def length(): Int                                 = text.length()
  override def charAt(index: Int): Char                      = text.charAt(index)
  override def subSequence(start: Int, end: Int): CharSequence = text.subSequence(start, end)
  override def toString: String                              = text.toString
}
