// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.validation.core

/** A validation rule: its id and the message its results carry. */
case class ValidationSpecification(id: String, message: String)
