/*
 * Represents dependency scopes as four singleton values, each carrying its string name, and maps
 * names back to those singletons through the companion's apply.
 */
package org.garletia.apb.project.client.scala.model.descriptor

sealed case class DependencyScope(scope: String)

object DependencyScope {
  val Design: DependencyScope     = DesignScope
  val Validation: DependencyScope = ValidationScope
  val Extension: DependencyScope  = ExtensionScope
  val Management: DependencyScope = ManagementScope

  // Unrecognized scopes fall back to the design scope
  def apply(scope: String): DependencyScope = scope match {
    // Stable-identifier patterns compare by equality, so "design-extension" yields ExtensionScope,
    // while "design" reaches the default case.
    case ValidationScope.scope => ValidationScope
    case ExtensionScope.scope  => ExtensionScope
    case ManagementScope.scope => ManagementScope
    case _                     => DesignScope
  }
}

object DesignScope     extends DependencyScope("design")
object ValidationScope extends DependencyScope("validation")
/**
 * The string name differs from the object name.
 */
object ExtensionScope  extends DependencyScope("design-extension")
object ManagementScope extends DependencyScope("management")
