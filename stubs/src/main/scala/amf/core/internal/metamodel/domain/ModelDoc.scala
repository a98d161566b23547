// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.metamodel.domain

case class ModelDoc(displayName: String = "", description: String = "")
