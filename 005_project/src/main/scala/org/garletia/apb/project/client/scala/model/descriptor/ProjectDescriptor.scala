package org.garletia.apb.project.client.scala.model.descriptor

import org.garletia.apb.project.client.scala.model.Gav

/**
 * What a project's exchange.json says: its main file, its coordinates, its dependencies, and the
 * instance and documentation files it holds.
 */
case class ProjectDescriptor(main: Option[String],
                             gav: Gav,
                             dependencies: Seq[ProjectDependency] = Nil,
                             instances: Seq[Instance] = Nil,
                             documentation: Seq[Documentation] = Nil)

case class ProjectDependency(gav: Gav, scope: DependencyScope = DesignScope)

/**
 * An instances file, named by its gcl entry.
 */
case class Instance(gcl: String)

case class Documentation(path: String)
