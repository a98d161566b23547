package org.garletia.apb.client.scala.dependency

import amf.aml.client.scala.model.document.{Dialect, DialectInstance}
import amf.core.client.common.remote.Content
import amf.core.client.scala.model.document.BaseUnit
import amf.core.client.scala.resource.ResourceLoader
import amf.validation.internal.report.generated.ValidationProfileDialectLoader
import org.garletia.apb.project.client.scala.ProjectConfiguration
import org.garletia.apb.project.client.scala.environment.{DependencyFetcher, UnreachableGavException}
import org.garletia.apb.project.client.scala.model._
import org.garletia.apb.project.client.scala.model.descriptor._
import org.garletia.apb.project.internal.parser.{APBEnv, DescriptorParser}

import scala.collection.concurrent.TrieMap
import scala.collection.mutable
import scala.collection.mutable.ListBuffer
import scala.concurrent.Future
import scala.util.{Failure, Success}

import scala.concurrent.ExecutionContext.Implicits.global

class AMFConfigBuilder(dependencyFetcher: DependencyFetcher,
                       cacheBuilder: UnitCacheBuilder = APBUnitCacheBuilder,
                       loaders: List[ResourceLoader]) {
  type GavPath = String
  private val provider: String => DescriptorParser = APBEnv.getProvider
  /**
   * Keyed by gav path and shared across every build on this instance. Entries are added only after
   * a descriptor fetch succeeds, so unreachable results are never cached. Both maps are concurrent,
   * since nested dependencies are processed in fetch callbacks on several threads at once.
   */
  private val cache: mutable.Map[GavPath, Future[ParsedDependency]] =
    TrieMap() // this is used for caching loaded dependencies
  private val gavLoaders: mutable.Map[GavPath, ResourceLoader] = TrieMap()

  private def parseDescriptor(c: Content): ProjectDescriptor = provider(c.stream.toString).parse()

  /**
    * Builds a [[ProjectConfiguration]] from the project descriptor,
    * fetching all the nested dependencies, while parsing and creating the [[ParsedDependency]]
    * status for each one.
    * @param project
    * @return
    */
  def build(project: ProjectDescriptor): Future[ProjectConfiguration] = {
    // The path starts empty, so the root project's own gav is never checked as a cycle member.
    buildProjectConfig(project, Set.empty)
  }

  /**
    * From a dependency path and a dependency to be processed returns the ParsedDependency status
    * which can be:
    * - A successfully parsed BaseUnit
    * - An UnreachableDependency, when the dependency can't be fetched
    *
    * @param dependency Dependency to be parsed
    * @param dependenciesInPath Set containing the path of dependencies, indicates the path of dependencies during the
    *                           descriptor parsing process that led to this dependency being processed
    * @return
    */
  def processDependency(dependency: ProjectDependency,
                        dependenciesInPath: Set[Gav]): Future[ParsedDependency] = {

    // Check that the dependency is not cyclic
    if (dependenciesInPath.contains(dependency.gav))
      // This throws instead of returning a failed Future. For nested dependencies the call runs
      // inside transformWith, so it reaches callers as a failed Future.
      throw CyclicProjectDependencyException(dependency.gav, dependenciesInPath)
    else if (cache.contains(dependency.gav.path))
      cache(dependency.gav.path)
    else if (assetIsUnreachable(dependency))
      Future.successful(UnreachableDependency(dependency))
    else {
      // TODO: this could be .mutableHandle or fetch content depending on the kind of dependency,
      //  then the fetcher could be returned from the wrap fetch method
      val loader: ResourceLoader =
        dependencyFetcher.wrapFetch(dependency.gav.groupId,
                                    dependency.gav.assetId,
                                    dependency.gav.version,
                                    APBEnv.projectProtocol)
      // The loader is recorded before fetching, so gavs whose fetch later fails still appear in
      // gavLoaders.
      gavLoaders.put(dependency.gav.path, loader)
      // fetch content will check the unit is reachable
      loader.fetch(s"${APBEnv.projectProtocol}${APBEnv.descriptorFileName}") transformWith {
        case Success(content) =>
          val parsedDependency = parseDependency(dependency, content, dependenciesInPath, loader)
          cache.put(dependency.gav.path, parsedDependency)
          parsedDependency
        // Only an unreachable gav becomes a value. Any other failure fails the returned Future and
        // with it the whole Future.sequence above.
        case Failure(_: UnreachableGavException) => Future.successful(UnreachableDependency(dependency))
        case Failure(exception)                  => throw exception
      }
    }
  }

  private def parseDependency(dependency: ProjectDependency,
                              content: Content,
                              dependenciesInPath: Set[Gav],
                              loader: ResourceLoader) = {
    val descriptor = parseDescriptor(content)
    for {
      // The path grows with the gav read from the fetched descriptor, not the requested
      // dependency.gav that the cycle check compares.
      config <- buildProjectConfig(descriptor, dependenciesInPath + descriptor.gav)
      // The main file resolves through this dependency's own loader, relative to its project
      // protocol root.
      r      <- config.parseConfig.withResourceLoader(loader).baseUnitClient().parse(s"${APBEnv.projectProtocol}${descriptor.main.getOrElse("")}")
    } yield {
      buildParsedDependency(r.baseUnit,
                            config.errors.addTreeErrors(r.results.toList),
                            descriptor,
                            dependency.scope)
    }
  }

  private def assetIsUnreachable(dependency: ProjectDependency) = {
    // Gav is destructured positionally as group, asset, version.
    val Gav(group, asset, version) = dependency.gav
    !dependencyFetcher.accepts(group, asset, version)
  }

  private def buildParsedDependency(bu: BaseUnit,
                                    errors: ProjectErrors,
                                    projectDescriptor: ProjectDescriptor,
                                    scope: DependencyScope): ParsedDependency = (scope, bu) match {
    // If the scope and unit type don't match, this falls through to DesignDependency.
    case (ExtensionScope, dialect: Dialect) =>
      ExtensionDependency(dialect, projectDescriptor, errors)
    case (ValidationScope, profile: DialectInstance) =>
      ProfileDependency(profile, projectDescriptor, errors)
    case _ => DesignDependency(bu, projectDescriptor, errors)
  }

  def buildProjectConfig(descriptor: ProjectDescriptor, seenDependencies: Set[Gav]) = {
    val parsed: Seq[Future[ParsedDependency]] =
      descriptor.dependencies.map(d => processDependency(d, seenDependencies))
    Future.sequence(parsed) flatMap { seq =>
      val design    = ListBuffer[DesignDependency]()
      val profile   = ListBuffer[ProfileDependency]()
      val extension = ListBuffer[ExtensionDependency]()
      seq.foreach {
        case dd: DesignDependency    => design += dd
        case pd: ProfileDependency   => profile += pd
        case ed: ExtensionDependency => extension += ed
        // Dropped dependencies still add their errors to the fold below.
        case _                       => // other dependencies (e.g. unreachable ones) are skipped
      }
      // TODO: handle unreachable deps in project errors
      val errors = seq.foldLeft(ProjectErrors()) {
        case (acc, curr) =>
          acc.add(curr.errors)
      }
      // The validation profile dialect is loaded on every configuration build, nested ones
      // included.
      ValidationProfileDialectLoader.dialect() map (d => {
        // custom validation dialect
        ProjectConfiguration(design.toList,
                             profile.toList,
                             extension.toList,
                             gavLoaders.toMap,
                             descriptor,
                             d,
                             cacheBuilder,
                             loaders,
                             errors)
      })
    }
  }
}
