/*
 * Holds the helpers the repository tests share: zips built in memory, temporary folders deleted
 * when the JVM exits, waits on futures, and assets laid out on disk the way the file system
 * resolver reads them. CountingClient is an Exchange client whose timestamp and zip can be swapped
 * during a test. It counts every request and, when unreachable, fails each one. Tests use zip to
 * give it an asset, then fetch and read through text and assertUnreachable, which wait on futures
 * through await.
 */
package org.garletia.apb.repository

import amf.core.client.scala.resource.ResourceLoader
import org.garletia.apb.project.client.scala.environment.UnreachableGavException
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.client.common.exchange.{ExchangeAssetResponse, ExchangeMetadataResponse, ExchangeRequestData}
import org.garletia.apb.repository.client.scala.exchange.ExchangeClient
import org.garletia.apb.repository.internal.metadata.MetadataOps
import org.junit.Assert.assertThrows

import java.io.{ByteArrayOutputStream, IOException}
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.{Files, Path, Paths}
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.{ZipEntry, ZipOutputStream}
import scala.collection.JavaConverters._
import scala.concurrent.duration._
import scala.concurrent.{Await, Future}

/** Zips built in memory, temp folders, and small awaiting helpers shared by the tests. */
object TestAssets {

  /**
   * Entry names are written exactly as given, so tests can use nested names, "../" names or
   * absolute names. Each entry's text is stored as UTF-8.
   */
  def zip(entries: (String, String)*): Array[Byte] = {
    val bytes = new ByteArrayOutputStream()
    val out   = new ZipOutputStream(bytes)
    entries.foreach {
      case (name, text) =>
        out.putNextEntry(new ZipEntry(name))
        out.write(text.getBytes(UTF_8))
        out.closeEntry()
    }
    // Closing writes the zip's central directory; bytes taken before this would not form a
    // complete archive.
    out.close()
    bytes.toByteArray
  }

  /**
   * Throws a TimeoutException after 10 seconds. If the future failed, its exception is rethrown.
   */
  def await[T](f: Future[T]): T = Await.result(f, 10.seconds)

  /**
   * The fetched Content's toString gives its text.
   */
  def text(loader: ResourceLoader, resource: String): String = await(loader.fetch(resource)).toString

  def assertUnreachable(loader: ResourceLoader, resource: String): Unit =
    // The UnreachableGavException must come out of the failed fetch future, which await rethrows.
    assertThrows(classOf[UnreachableGavException], () => await(loader.fetch(resource)))

  /** A fresh folder, removed when the test JVM exits. */
  def tempDir(): String = {
    val dir = Files.createTempDirectory("apb-repository")
    // The hook lists the folder when the JVM exits. Files.walk lists each folder before its
    // contents, so reversing the list deletes children first and leaves each folder empty when its
    // turn comes.
    sys.addShutdownHook(filesUnder(dir.toString, withFolders = true).reverse.foreach(f => Files.deleteIfExists(Paths.get(f))))
    dir.toString
  }

  def filesUnder(root: String, withFolders: Boolean = false): List[String] =
    // Lists only regular files unless withFolders is set. With it, the list also includes the root
    // itself.
    Files.walk(Paths.get(root)).iterator.asScala.filter(p => withFolders || Files.isRegularFile(p)).map(_.toString).toList

  def read(path: String): String = new String(Files.readAllBytes(Paths.get(path)), UTF_8)

  /** Lays an asset out as the file system resolver reads it: root/g/a/v.metadata beside root/g/a/v/. */
  def plantAsset(root: String, gav: Gav, files: (String, String)*): Unit = {
    // The metadata says timestamp "1", empty classifier and zip. The tests query caches with
    // AssetMetadata("1", "", "zip") to match it.
    write(Paths.get(root + gav.path + ".metadata"), MetadataOps.encodeMetadata(AssetMetadata("1", "", "zip")))
    files.foreach { case (name, text) => write(Paths.get(root + gav.path, name), text) }
  }

  private def write(path: Path, text: String): Unit = {
    // Creates missing parent folders, so nested names such as docs/api.raml can be written.
    Files.createDirectories(path.getParent)
    Files.write(path, text.getBytes(UTF_8))
  }
}

/**
 * The caller's transport: serves one zip under the current timestamp (both may be swapped), or
 * fails every request when unreachable, counting asset and metadata requests.
 */
class CountingClient(@volatile var timestamp: String, @volatile var asset: Array[Byte], reachable: Boolean = true)
    extends ExchangeClient {
  /**
   * Atomic counters, so requests counted from other threads are not lost.
   */
  val assetRequests    = new AtomicInteger()
  val metadataRequests = new AtomicInteger()

  /**
   * A def, so each response carries the timestamp as it is at call time, after any swap.
   */
  private def metadata = ExchangeMetadataResponse(timestamp, packaging = "zip", classifier = "")

  private def answer[T](value: => T): Future[T] =
    if (reachable) Future.successful(value) else Future.failed(new IOException("exchange is unreachable"))

  /**
   * The request is counted even when the client is unreachable and the answer fails.
   */
  override def getAsset(data: ExchangeRequestData): Future[ExchangeAssetResponse] = {
    assetRequests.incrementAndGet()
    answer(ExchangeAssetResponse(metadata, asset))
  }

  override def getMetadata(data: ExchangeRequestData): Future[ExchangeMetadataResponse] = {
    metadataRequests.incrementAndGet()
    answer(metadata)
  }
}
