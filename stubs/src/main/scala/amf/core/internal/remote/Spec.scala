// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.remote

/** A specification a document is written in. */
case class Spec(id: String)

object Spec {
  val AMF: Spec     = Spec("AMF Graph")
  val RAML10: Spec  = Spec("RAML 1.0")
  val OAS20: Spec   = Spec("OAS 2.0")
  val OAS30: Spec   = Spec("OAS 3.0")
  val ASYNC20: Spec = Spec("ASYNC 2.0")
  val AML: Spec     = Spec("AML 1.0")
}

/** A resource that could not be fetched. */
case class FileNotFound(cause: Throwable) extends RuntimeException(cause.getMessage, cause)
