package org.garletia.apb.project.client.scala.model

/**
 * Builds the cache of parsed units a project configuration parses with.
 */
trait UnitCacheBuilder

object APBUnitCacheBuilder extends UnitCacheBuilder
