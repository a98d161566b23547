// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.model.domain

import com.fasterxml.jackson.databind.JsonNode

/** A schema. The stand-in keeps the JSON of the whole schema document, so that local `$ref`s resolve in it. */
class Shape private[amf] (private[amf] val json: JsonNode) extends DomainElement
