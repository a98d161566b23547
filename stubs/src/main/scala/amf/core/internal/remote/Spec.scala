// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.remote

/** A specification a document is written in. */
case class Spec(id: String)

object Spec {
  val AMF: Spec = Spec("AMF Graph")
}

/** A resource that could not be fetched. */
case class FileNotFound(cause: Throwable) extends RuntimeException(cause.getMessage, cause)
