/*
 * Renders an API instance to a string by handing its internal model to the internal render client
 * and returning that output unchanged.
 */
package org.garletia.apb.client.platform

import org.garletia.apb.project.client.platform.model.management.APIInstance
import org.garletia.apb.client.scala.{APIInstanceRenderClient => InternalRenderClient}

class APIInstanceRenderClient(internal: InternalRenderClient) {

  def this(apiInstance: APIInstance) = this(new InternalRenderClient(apiInstance.internal))

  def render(): String = internal.render()
}
