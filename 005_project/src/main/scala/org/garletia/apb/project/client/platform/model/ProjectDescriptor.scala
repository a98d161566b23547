package org.garletia.apb.project.client.platform.model

import org.garletia.apb.project.client.scala.model.descriptor.{ProjectDescriptor => InternalProjectDescriptor}

/**
 * Client form of a project descriptor.
 */
class ProjectDescriptor private[apb] (private[apb] val _internal: InternalProjectDescriptor)
