/*
 * Defines implicit bidirectional matchers between the scala and client forms of Gav and
 * DependencyFetcher. The Gav matcher wraps or unwraps the shared internal value instead of copying
 * its coordinates. The fetcher matcher adapts in both directions with anonymous classes. Each of
 * them forwards every call to the wrapped fetcher and converts the returned loader through
 * ResourceLoaderMatcher. It also converts the optional classifier and packaging between
 * java.util.Optional and Option.
 */
package org.garletia.apb.project.internal.convert

import amf.apicontract.internal.convert.ApiClientConverters._
import amf.core.client.platform.resource.{ResourceLoader => ClientResourceLoader}
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.convert.BidirectionalMatcher
import org.garletia.apb.project.client.platform.environment.{DependencyFetcher => ClientDependencyFetcher}
import org.garletia.apb.project.client.platform.model.{Gav => ClientGav}
import org.garletia.apb.project.client.scala.environment.DependencyFetcher
import org.garletia.apb.project.client.scala.model.Gav

import java.util.Optional

/**
 * Matchers between the scala and the client forms of the project types. It holds no conversions of its
 * own, so it can be imported beside any converter object.
 */
object APBProjectConverters extends APBProjectBaseConverter

trait APBProjectBaseConverter {

  implicit object GavMatcher extends BidirectionalMatcher[Gav, ClientGav] {
    override def asClient(from: Gav): ClientGav   = ClientGav(from)
    /**
     * Returns the exact value that the client Gav wraps, so converting to the client form and back
     * gives an equal Gav.
     */
    override def asInternal(from: ClientGav): Gav = from._internal
  }

  implicit object DependencyFetcherMatcher extends BidirectionalMatcher[DependencyFetcher, ClientDependencyFetcher] {
    override def asClient(from: DependencyFetcher): ClientDependencyFetcher = new ClientDependencyFetcher {
      override def accepts(groupId: String, assetId: String, version: String): Boolean = from.accepts(groupId, assetId, version)

      override def fetch(groupId: String, assetId: String, version: String): ClientResourceLoader =
        // Every call asks the wrapped fetcher again; no loader is kept between calls.
        ResourceLoaderMatcher.asClient(from.fetch(groupId, assetId, version))

      override def fetch(groupId: String,
                         assetId: String,
                         version: String,
                         classifier: Optional[String],
                         packaging: Optional[String]): ClientResourceLoader =
        // Each Optional is turned into an Option before delegating, so an empty one reaches the
        // scala fetcher as None.
        ResourceLoaderMatcher.asClient(from.fetch(groupId, assetId, version, classifier.toScala, packaging.toScala))
    }

    override def asInternal(from: ClientDependencyFetcher): DependencyFetcher = new DependencyFetcher {
      override def accepts(groupId: String, assetId: String, version: String): Boolean = from.accepts(groupId, assetId, version)

      override def fetch(groupId: String, assetId: String, version: String): ResourceLoader =
        ResourceLoaderMatcher.asInternal(from.fetch(groupId, assetId, version))

      override def fetch(groupId: String,
                         assetId: String,
                         version: String,
                         classifier: Option[String],
                         packaging: Option[String]): ResourceLoader =
        // The imported converters' asClient turns each Option back into the client's Optional form
        // before the call.
        ResourceLoaderMatcher.asInternal(from.fetch(groupId, assetId, version, classifier.asClient, packaging.asClient))
    }
  }
}
