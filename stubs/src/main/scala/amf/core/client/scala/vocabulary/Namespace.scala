// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.vocabulary

/** A vocabulary base IRI; `+` names a term in it. */
case class Namespace(base: String) {
  def +(name: String): ValueType = ValueType(this, name)
}

object Namespace {
  val Data: Namespace = Namespace("http://a.ml/vocabularies/data#")
}

/** A term: its namespace and local name. */
case class ValueType(ns: Namespace, name: String) {
  def iri(): String = ns.base + name
}

object ValueType {

  /** Splits a full IRI after its last '#' or '/'. */
  def apply(iri: String): ValueType = {
    val cut = math.max(iri.lastIndexOf('#'), iri.lastIndexOf('/')) + 1
    ValueType(Namespace(iri.substring(0, cut)), iri.substring(cut))
  }
}
