/*
 * Wraps a JSON-LD route node that holds a path and an optional methods string. Both are read as
 * Option and written by chainable setters. The companion builds a new route from a blank RouteTerm
 * node.
 */
package org.garletia.apb.project.client.scala.model.project.amcl

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.model.GraphAccessors
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._

case class AmclRoute(private[apb] override val internal: JsonLDObject) extends GraphAccessors with DynamicObject {
  def path: Option[String] = getScalarIfPresent[String](RoutePath)

  def methods: Option[String] = getScalarIfPresent[String](RouteMethods)

  def withPath(path: String): this.type         = withProperty(RoutePath, path)
  def withMethods(methods: String): this.type   = withProperty(RouteMethods, methods)

}

object AmclRoute {
  private[apb] def apply(internal: JsonLDObject): AmclRoute = new AmclRoute(internal)

  /**
   * Sets methods only when it is defined. For example, AmclRoute("/a", None) gives a node holding
   * only RoutePath, and methods returns None.
   */
  def apply(path: String, methods: Option[String]): AmclRoute = {
    val route = AmclRoute(AmclNodes.empty(RouteTerm)).withPath(path)
    methods.foreach { methods =>
      route.withMethods(methods)
    }
    route
  }
}
