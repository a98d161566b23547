/*
 * Runs an Exchange repository against a counting client to check its two caches. The memory cache
 * serves a downloaded zip again and asks for the timestamp on each fetch. It downloads the asset
 * again only when the timestamp changes, and it keeps separate assets apart. An unreachable client
 * makes fetches fail with UnreachableGavException. The file system cache unzips each asset only
 * under its own folder and writes metadata beside that folder. A plain FSResolver over the same
 * root then serves those files with no client.
 */
package org.garletia.apb.repository

import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.TestAssets._
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.client.common.exchange.{ExchangeAssetResponse, ExchangeMetadataResponse, ExchangeRequestData}
import org.garletia.apb.repository.client.scala.RepositoryBuilder
import org.garletia.apb.repository.client.scala.exchange.ExchangeRepository
import org.garletia.apb.repository.internal.metadata.MetadataOps
import org.garletia.apb.repository.internal.resolvers.fs.FSResolver
import org.junit.Assert._
import org.junit.Test

import java.io.File
import java.util.UUID
import scala.concurrent.Future

class ExchangeRepositoryTest {

  private val descriptor = """{"name": "orders", "main": "api.raml"}"""

  @Test
  def memoryCacheServesTheZipAndAsksForTheAssetAgainOnlyOnANewTimestamp(): Unit = {
    val client = new CountingClient("1", zip("exchange.json" -> descriptor, "api.raml" -> "#%RAML 1.0"))
    val loader = ExchangeRepository.withMemoryCache(client).fetch("org", "orders", "1.0.0")
    assertEquals(descriptor, text(loader, "file:///exchange.json"))
    assertEquals("#%RAML 1.0", text(loader, "file:///api.raml"))
    // The first fetch must have downloaded the zip.
    assertTrue(client.assetRequests.get > 0)

    val assetRequests    = client.assetRequests.get
    val metadataRequests = client.metadataRequests.get
    // The repeat fetch asks for metadata again but not for the asset, because the cached timestamp
    // "1" still matches.
    assertEquals(descriptor, text(loader, "file:///exchange.json"))
    assertEquals("served from the cache", assetRequests, client.assetRequests.get)
    assertTrue("the timestamp is asked again", client.metadataRequests.get > metadataRequests)

    client.asset = zip("exchange.json" -> """{"name": "orders v2"}""")
    // Once both the zip and the timestamp are swapped, the next fetch must download exactly once
    // more and serve the new descriptor.
    client.timestamp = "2"
    assertEquals("""{"name": "orders v2"}""", text(loader, "file:///exchange.json"))
    assertEquals(assetRequests + 1, client.assetRequests.get)
  }

  @Test
  def memoryCacheKeepsEachAssetsFilesApart(): Unit = {
    // Each asset's zip carries its own asset id as the exchange.json text, so a mixed-up cache
    // entry would show up as a wrong id.
    val client = new CountingClient("1", Array.empty) {
      override def getAsset(data: ExchangeRequestData): Future[ExchangeAssetResponse] =
        Future.successful(ExchangeAssetResponse(ExchangeMetadataResponse("1", "zip", ""), zip("exchange.json" -> data.payload.gav.assetId)))
    }
    val fetcher = ExchangeRepository.withMemoryCache(client)
    val ids     = (1 to 4).map(i => s"asset$i")
    // The first pass fills the cache with all four assets. The second pass must still give each
    // asset its own id.
    ids.foreach(id => text(fetcher.fetch("org", id, "1"), "file:///exchange.json"))
    assertEquals(ids, ids.map(id => text(fetcher.fetch("org", id, "1"), "file:///exchange.json")))
  }

  @Test
  def anAssetTheClientCannotGiveIsUnreachable(): Unit = {
    // With reachable false, every client request fails with an IOException, and the loader must
    // report this as UnreachableGavException.
    val down = new CountingClient("1", zip("exchange.json" -> descriptor), reachable = false)
    assertUnreachable(ExchangeRepository.withMemoryCache(down).fetch("org", "orders", "1.0.0"), "file:///exchange.json")
  }

  @Test
  def fsCacheUnzipsUnderTheGavFolderOnlyAndServesItWithoutTheClient(): Unit = {
    val root    = tempDir()
    val gav     = Gav("org", "orders", "1.0.0")
    val outside = s"apb-outside-${UUID.randomUUID()}.txt"
    // Two entry names point outside the asset folder: one through "../" and one by an absolute
    // name. The asserts below require that neither is written.
    val entries = Seq("exchange.json" -> descriptor, "docs/api.raml" -> "#%RAML 1.0", "../evil.txt" -> "x", s"/$outside" -> "x")
    val client  = new CountingClient("7", zip(entries: _*))
    val fetcher = ExchangeRepository.withFsCache(client, root)
    assertEquals(descriptor, text(fetcher.fetch("org", "orders", "1.0.0"), "file:///exchange.json"))
    // The client serves the same zip for any coordinates, so "stores" gets the same descriptor,
    // written under its own folder.
    assertEquals(descriptor, text(fetcher.fetch("org", "stores", "1.0.0"), "file:///exchange.json"))

    // The stores folder below is written as "$root/org/stores/1.0.0", so gav.path here is
    // "/org/orders/1.0.0".
    val folder = root + gav.path
    assertEquals("#%RAML 1.0", read(s"$folder/docs/api.raml"))
    // The metadata file beside the folder records the client's timestamp "7", an empty classifier
    // and zip packaging.
    assertEquals(Some(AssetMetadata("7", "", "zip")), MetadataOps.parseMetadata(read(s"$folder.metadata")))
    val written = Seq(folder, s"$root/org/stores/1.0.0").flatMap(f => Seq(s"$f/exchange.json", s"$f/docs/api.raml", s"$f.metadata"))
    // The only files written are the three per asset: the two safe entries and the metadata.
    assertEquals("only each asset's zip entries and metadata", written.toSet, filesUnder(root).toSet)
    assertFalse(new File(s"$folder/../evil.txt").exists || new File(s"/$outside").exists)

    // A resolver over the same root, with no client, serves what the cache unzipped.
    val offline = new RepositoryBuilder().withResolver(new FSResolver(root)).build()
    assertEquals("#%RAML 1.0", text(offline.fetch("org", "orders", "1.0.0"), "file:///docs/api.raml"))
  }

  @Test
  def encodedMetadataParsesBackAndEveryKeyIsNeeded(): Unit = {
    val metadata = AssetMetadata("2024-05-01T10:00:00.000Z", "raml", "zip")
    assertEquals(Some(metadata), MetadataOps.parseMetadata(MetadataOps.encodeMetadata(metadata)))
    // Without a packaging key, the text does not parse, so each of the three keys is needed.
    assertEquals(None, MetadataOps.parseMetadata("timestamp: \"1\"\nclassifier: raml\n"))
  }
}
