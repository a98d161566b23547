// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.common.transform

/** Names of the transformation pipelines. */
object PipelineId {
  val Editing = "editing"
  val Cache   = "cache"
}
