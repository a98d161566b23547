// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.common.remote

/** A fetched resource: its text and the location it was fetched from. */
case class Content(stream: CharSequence, url: String, mime: Option[String] = None) {
  override def toString: String = stream.toString
}
