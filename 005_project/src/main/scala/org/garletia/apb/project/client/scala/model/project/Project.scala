package org.garletia.apb.project.client.scala.model.project

/**
 * A built API project.
 */
class Project
