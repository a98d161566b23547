package org.garletia.apb.project.client.scala.model.report

//todo: review this type for report

sealed case class ProjectAspect private (name: String)
