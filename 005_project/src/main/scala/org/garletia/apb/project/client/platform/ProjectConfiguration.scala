package org.garletia.apb.project.client.platform

import org.garletia.apb.project.client.scala.{ProjectConfiguration => InternalProjectConfiguration}

/**
 * Client form of a project configuration.
 */
class ProjectConfiguration private[apb] (private[apb] val _internal: InternalProjectConfiguration)
