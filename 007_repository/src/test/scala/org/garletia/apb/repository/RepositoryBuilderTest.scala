/*
 * Checks the Scala and Java-facing repository builders: how resolvers are added or replaced, and
 * how a configured cache is filled and then read. It uses recording caches whose get always
 * misses, so every fetch goes to the resolvers, and the memory and file system caches themselves.
 * It also fills a memory cache with concurrent puts to check that none are lost. Assets are
 * planted on disk or served by in-memory loaders, and each test reads files back through the
 * fetchers.
 */
package org.garletia.apb.repository

import amf.core.client.common.remote.Content
import amf.core.client.platform.resource.{ResourceLoader => ClientResourceLoader}
import org.garletia.apb.project.client.platform.model.{Gav => ClientGav}
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.TestAssets._
import org.garletia.apb.repository.client.common.exchange.{ExchangeAssetResponse, ExchangeMetadataResponse, ExchangeRequestData}
import org.garletia.apb.repository.client.common.{AssetMetadata, CachedResource}
import org.garletia.apb.repository.client.platform.exchange.{ExchangeRepository, ExchangeRepositoryBuilder}
import org.garletia.apb.repository.client.{platform, scala => sc}
import org.garletia.apb.repository.internal.convert.AssetFetchResponse
import org.garletia.apb.repository.internal.convert.cache.MemoryAssetCache
import org.garletia.apb.repository.internal.resolvers.fs.{FSAssetCache, FSResolver}
import org.junit.Assert._
import org.junit.Test

import java.nio.file.{Files, Paths}
import java.util.Optional
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit.SECONDS
import scala.collection.mutable
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

class RepositoryBuilderTest {

  private val descriptor = """{"name": "orders"}"""

  @Test
  def withResolverAppendsWithResolversReplacesAndBuildUsesTheCache(): Unit = {
    // Each asset is planted under its own root, so fetching both needs both resolvers.
    val (first, second)  = (tempDir(), tempDir())
    val (orders, stores) = (Gav("org", "orders", "1"), Gav("org", "stores", "1"))
    plantAsset(first, orders, "api.raml" -> "orders")
    plantAsset(second, stores, "api.raml" -> "stores")
    val cached = mutable.Buffer[Gav]()
    // Records every put but never returns a hit, so each fetch goes to the resolvers and its
    // result is put here.
    val cache = new sc.cache.AssetCache {
      override def put(gav: Gav, asset: CachedResource): Unit = cached.synchronized(cached += gav)
      override def get(gav: Gav, metadata: AssetMetadata): Future[Option[AssetFetchResponse]] = Future.successful(None)
      override def remove(gav: Gav): Unit = ()
      override def clear(): Unit          = ()
    }

    // Each withResolver call adds to the list, so this builder resolves from both roots.
    val builder = new sc.RepositoryBuilder().withCache(cache).withResolver(new FSResolver(first)).withResolver(new FSResolver(second))
    val both    = builder.build()
    assertEquals("orders", text(both.fetch("org", "orders", "1"), "file:///api.raml"))
    assertEquals("stores", text(both.fetch("org", "stores", "1"), "file:///api.raml"))
    // Both assets, from different resolvers, went through the cache's put.
    assertEquals(Set(orders, stores), cached.toSet)

    // withResolvers replaces the list, so orders, which is only under the first root, becomes
    // unreachable.
    val onlySecond = builder.withResolvers(Seq(new FSResolver(second))).build()
    assertEquals("stores", text(onlySecond.fetch("org", "stores", "1"), "file:///api.raml"))
    assertUnreachable(onlySecond.fetch("org", "orders", "1"), "file:///api.raml")
  }

  @Test
  def aMemoryCacheInFrontOfFSResolversServesTheFileAskedFor(): Unit = {
    val root  = tempDir()
    val gav   = Gav("org", "orders", "1")
    val cache = new MemoryAssetCache
    plantAsset(root, gav, "api.raml" -> "orders")
    val fetcher = new sc.RepositoryBuilder().withCache(cache).withResolver(new FSResolver(root)).build()
    assertEquals("orders", text(fetcher.fetch("org", "orders", "1"), "file:///api.raml"))

    // Deleting the file on disk proves that the next fetch is served by the memory cache, not by
    // the resolver.
    Files.delete(Paths.get(root + gav.path, "api.raml"))
    assertEquals("served from the cache", "orders", text(fetcher.fetch("org", "orders", "1"), "file:///api.raml"))
    // A get with the planted timestamp "1" must return a loader that accepts the file.
    assertTrue(await(cache.get(gav, AssetMetadata("1", "", "zip"))).exists(_.resources.accepts("file:///api.raml")))
  }

  @Test
  def aMemoryCacheKeepsEveryFilePutAtOnce(): Unit = {
    val (gav, metadata) = (Gav("org", "orders", "1"), AssetMetadata("1", "", "zip"))
    // 400 files are put in two groups of 200, each group from its own Future. This repeats on a
    // fresh cache 100 times, and each round every file must still be accepted, so puts running at
    // the same time for one gav must not drop each other.
    val files = (1 to 400).map(i => s"file:///f$i.raml")
    (1 to 100).foreach { _ =>
      val cache = new MemoryAssetCache
      await(Future.traverse(files.grouped(200).toSeq)(g => Future(g.foreach(f => cache.put(gav, CachedResource(metadata, Content(f, f)))))))
      val loader = await(cache.get(gav, metadata)).get.resources
      assertEquals(Nil, files.filterNot(loader.accepts))
    }
  }

  @Test
  def aRemovedAssetIsAMissInTheFSCache(): Unit = {
    val root = tempDir()
    val gav  = Gav("org", "orders", "1")
    plantAsset(root, gav, "api.raml" -> "orders")
    val cache = new FSAssetCache(root)
    // Removing the planted asset must make the next get a miss, not return the files still on
    // disk.
    cache.remove(gav)
    assertEquals(None, await(cache.get(gav, AssetMetadata("1", "", "zip"))))
  }

  @Test
  def clientExchangeRepositoryAndBuilderServeTheAssetFiles(): Unit = {
    // The metadata is timestamp "1", zip packaging and an empty classifier. The client returns it
    // for both metadata and asset requests.
    val metadata = ExchangeMetadataResponse("1", packaging = "zip", classifier = "")
    val client = new platform.exchange.ExchangeClient {
      override def getAsset(data: ExchangeRequestData): CompletableFuture[ExchangeAssetResponse] =
        CompletableFuture.completedFuture(ExchangeAssetResponse(metadata, zip("exchange.json" -> descriptor)))
      override def getMetadata(data: ExchangeRequestData): CompletableFuture[ExchangeMetadataResponse] =
        CompletableFuture.completedFuture(metadata)
    }
    // The static memory cache fetcher and the builder's fetcher must both serve the zip's
    // exchange.json.
    val fetchers = Seq(ExchangeRepository.withMemoryCache(client), ExchangeRepositoryBuilder.create(client).build())
    fetchers.foreach { fetcher =>
      // Waits at most 10 seconds on the Java future.
      assertEquals(descriptor, fetcher.fetch("org", "orders", "1").fetch("file:///exchange.json").get(10, SECONDS).toString)
    }
  }

  @Test
  def clientBuilderFetchesThroughClientResolversAndCache(): Unit = {
    val metadata = AssetMetadata("1", "", "zip")
    val files = new ClientResourceLoader {
      // This loader accepts only exchange.json and returns the descriptor, whatever resource is
      // asked for.
      override def fetch(resource: String): CompletableFuture[Content] = CompletableFuture.completedFuture(Content(descriptor, resource))
      override def accepts(resource: String): Boolean                  = resource == "file:///exchange.json"
    }
    val resolver = new platform.DependencyResolver {
      // The resolver always finds metadata "1" and the in-memory files, whatever its inputs.
      override def fetchMetadata(gav: ClientGav, c: Optional[String], p: Optional[String]): CompletableFuture[Optional[AssetMetadata]] =
        CompletableFuture.completedFuture(Optional.of(metadata))
      override def fetchAsset(gav: ClientGav, c: Optional[String], p: Optional[String]): CompletableFuture[Optional[platform.exchange.AssetFetchResponse]] =
        CompletableFuture.completedFuture(Optional.of(new platform.exchange.AssetFetchResponse {
          override val resources: ClientResourceLoader = files
          override val assetMetadata: AssetMetadata    = metadata
        }))
    }
    val cached = mutable.Buffer[(ClientGav, String)]()
    // Records each put's gav and resource text; get always misses, so the fetch goes to the
    // resolver.
    val cache = new platform.cache.AssetCache {
      override def put(gav: ClientGav, asset: CachedResource): Unit = cached.synchronized(cached += gav -> asset.resource.toString)
      override def get(gav: ClientGav, m: AssetMetadata): CompletableFuture[Optional[platform.exchange.AssetFetchResponse]] =
        CompletableFuture.completedFuture(Optional.empty())
      override def remove(gav: ClientGav): Unit = ()
      override def clear(): Unit                = ()
    }

    val fetcher = new platform.RepositoryBuilder().withResolvers(java.util.Arrays.asList(resolver)).withCache(cache).build()
    assertEquals(descriptor, fetcher.fetch("org", "orders", "1").fetch("file:///exchange.json").get(10, SECONDS).toString)
    // Exactly one put is recorded, for org/orders/1, and it holds the fetched descriptor.
    assertEquals(Seq(new ClientGav("org", "orders", "1") -> descriptor), cached)
  }
}
