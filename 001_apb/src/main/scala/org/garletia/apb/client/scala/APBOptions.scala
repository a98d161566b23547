package org.garletia.apb.client.scala

import amf.core.client.scala.config.RenderOptions

/**
  * describes APB Options
  * @param enforceMainAPIContract describes whether or not the API Contract applies to the main (root) document exclusively or on the whole context
  * @param renderOptions Render Options
  */
case class APBOptions(enforceMainAPIContract: Boolean = false,
                      renderOptions: RenderOptions = RenderOptions()
                        .withPrettyPrint
                        .withCompactUris
                        .withGovernanceMode,
                      includeExternalInstancesInJsonSummary: Boolean = true) {

  def withoutEnforceMainAPIContract: APBOptions = copy(enforceMainAPIContract = false)
  def withEnforceMainAPIContract: APBOptions    = copy(enforceMainAPIContract = true)

  /**
   * Replaces the whole value, dropping the default pretty print, compact URIs and governance mode
   * unless the given options set them.
   */
  def withRenderOptions(renderOptions: RenderOptions) = copy(renderOptions = renderOptions)
  /**
   * Builds on the current render options, so a later withRenderOptions call discards this setting.
   */
  def withSourceInformation: APBOptions               = copy(renderOptions = renderOptions.withSourceInformation)

  def withoutExternalInstancesInJsonSummary: APBOptions = copy(includeExternalInstancesInJsonSummary = false)
}
