// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.client.scala.config

/** How a unit is rendered as JSON-LD. Governance mode and source information are kept but change nothing here. */
case class RenderOptions(prettyPrint: Boolean = false,
                         compactUris: Boolean = false,
                         sourceMaps: Boolean = false,
                         governanceMode: Boolean = false,
                         sourceInformation: Boolean = false) {
  def withPrettyPrint: RenderOptions       = copy(prettyPrint = true)
  def withCompactUris: RenderOptions       = copy(compactUris = true)
  def withSourceMaps: RenderOptions        = copy(sourceMaps = true)
  def withGovernanceMode: RenderOptions    = copy(governanceMode = true)
  def withSourceInformation: RenderOptions = copy(sourceInformation = true)
}
