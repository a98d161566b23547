// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.model.document

/** A unit that encodes an API. */
class Document extends BaseUnit

/** A library of declarations (a RAML library). */
class Module extends BaseUnit

/** A unit that encodes a piece of an API (a RAML fragment). */
class Fragment extends BaseUnit
