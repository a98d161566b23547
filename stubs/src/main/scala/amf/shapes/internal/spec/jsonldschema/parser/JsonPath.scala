// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.shapes.internal.spec.jsonldschema.parser

/** Where a node stands in the JSON document it was read from. */
case class JsonPath(segments: List[String])

object JsonPath {
  val empty: JsonPath = JsonPath(Nil)
}
