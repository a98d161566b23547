// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.remote

/** Media types. */
object Mimes {
  val `application/json`: String = "application/json"
}
