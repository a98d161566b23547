package org.garletia.apb.project.client.platform.model

import org.garletia.apb.project.client.scala.model.descriptor.{ProjectDescriptor => InternalProjectDescriptor}
import org.garletia.apb.project.internal.parser.APBEnv

/**
 * Client form of a project descriptor.
 */
class ProjectDescriptor private[apb] (private[apb] val _internal: InternalProjectDescriptor) {

  /** Reads the descriptor from the text of its `exchange.json`. */
  def this(descriptor: String) = this(APBEnv.getProvider(descriptor).parse())
}
