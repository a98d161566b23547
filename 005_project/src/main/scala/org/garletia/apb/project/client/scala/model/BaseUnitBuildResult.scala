package org.garletia.apb.project.client.scala.model

import amf.core.client.scala.model.document.BaseUnit
import org.garletia.apb.project.client.scala.model.report.APBResult

/**
 * A built unit and the results found while building it.
 */
case class BaseUnitBuildResult(baseUnit: BaseUnit, results: Seq[APBResult])
