// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.model

/** A string field's value, possibly absent. */
case class StrField(private val stored: Option[String]) {
  def option(): Option[String] = stored
  def value(): String          = stored.orNull
}

/** A number field's value, possibly absent; an absent one reads as 0. */
case class DoubleField(private val stored: Option[Double]) {
  def option(): Option[Double] = stored
  def value(): Double          = stored.getOrElse(0.0)
}
