/*
 * Holds the management API version string and the three kind names as constants.
 */
package org.garletia.apb.project.client.scala.model.project.management

object Constants {
  val apiVersion: String             = "management/v1"
  val environmentKind: String        = "Environment"
  val environmentBindingKind: String = "EnvironmentBinding"
  val apiInstanceKind: String        = "APIInstance"
}
