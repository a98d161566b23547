// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.aml.internal.convert

/** Converters of the vocabulary types; this project converts none of them. */
object VocabulariesClientConverter
