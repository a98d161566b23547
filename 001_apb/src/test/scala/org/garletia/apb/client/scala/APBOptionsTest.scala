/*
 * Checks how APBOptions forms its render options: the defaults, source information added on top of
 * them, and a full replacement.
 */
package org.garletia.apb.client.scala

import amf.core.client.scala.config.RenderOptions
import org.junit.Assert._
import org.junit.Test

class APBOptionsTest {

  @Test
  def renderOptionsAreReplacedWholeOrBuiltOn(): Unit = {
    val defaults = APBOptions().renderOptions
    assertEquals(RenderOptions().withPrettyPrint.withCompactUris.withGovernanceMode, defaults)
    assertEquals(defaults.withSourceInformation, APBOptions().withSourceInformation.renderOptions)
    // withRenderOptions drops both the defaults and the source information set before it.
    assertEquals(RenderOptions(), APBOptions().withSourceInformation.withRenderOptions(RenderOptions()).renderOptions)
  }
}
