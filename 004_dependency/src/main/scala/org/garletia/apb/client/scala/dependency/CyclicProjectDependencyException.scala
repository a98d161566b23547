/*
 * Exception for a dependency cycle; its message names the repeated gav's path and every gav path
 * on the way there.
 */
package org.garletia.apb.client.scala.dependency

import org.garletia.apb.project.client.scala.model.Gav

case class CyclicProjectDependencyException(current: Gav, dependenciesInPath: Set[Gav]) extends Exception {
  override def getMessage(): String =
    s"""Encountered unrecoverable cycle between dependencies while parsing: ${current.path}
       |Parsing path: ${seenDepsAsString}""".stripMargin

  /**
   * One gav path per line; since these come from a Set, the lines need not follow the order the
   * path was walked.
   */
  private def seenDepsAsString: String = dependenciesInPath.map(_.path).mkString("\n")
}
