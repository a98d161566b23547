/*
 * Each type term adds to the Management namespace the same local name that Constants gives as the
 * matching kind, such as EnvironmentBinding.
 */
package org.garletia.apb.project.internal.instances

import amf.core.client.scala.vocabulary.ValueType
import org.garletia.apb.project.internal.descriptor.ApiProjectNamespaces.Management

/**
 * Type terms of the management nodes.
 */
object APIInstanceModel {
  val ENVIRONMENT_TERM: ValueType         = Management + "Environment"
  val ENVIRONMENT_BINDING_TERM: ValueType = Management + "EnvironmentBinding"
  val API_INSTANCE_TERM: ValueType        = Management + "APIInstance"
}
