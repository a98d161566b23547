// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.validation.internal.report.generated

import amf.aml.client.scala.model.document.Dialect
import amf.core.internal.remote.Spec

import scala.concurrent.Future

/** The dialect of validation profiles, whose instances start with `#%Validation Profile 1.0`. */
object ValidationProfileDialectLoader {
  def dialect(): Future[Dialect] = {
    val dialect = new Dialect
    dialect.name = "Validation Profile"
    dialect.version = "1.0"
    dialect.withId("http://a.ml/dialects/profile.raml")
    dialect.location = dialect.id
    dialect.sourceSpec = Some(Spec.AML)
    Future.successful(dialect)
  }
}
