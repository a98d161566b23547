// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.convert

/** Converters between the scala and the client types. */
trait CoreBaseConverter

trait CoreBaseClientConverter extends CoreBaseConverter
