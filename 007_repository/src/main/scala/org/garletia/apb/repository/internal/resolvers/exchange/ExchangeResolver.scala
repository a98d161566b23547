/*
 * Resolves dependencies through an ExchangeClient. Metadata requests turn the client's metadata
 * response into AssetMetadata. Asset requests download a zipped asset, unzip it and expose its
 * entries through a ResourceLoader. With an extract folder, entries go to a per-GAV path on disk
 * next to an encoded metadata file and are read back by a RelativeResourceLoader. Without one,
 * they are held in an in-memory loader keyed by file URIs. Absent classifier or packaging options
 * become empty strings in the request payload.
 */
package org.garletia.apb.repository.internal.resolvers.exchange

import amf.core.client.common.remote.Content
import amf.core.client.scala.lexer.CharSequenceStream
import amf.core.client.scala.resource.ResourceLoader
import org.garletia.apb.project.client.scala.model.Gav
import org.garletia.apb.repository.client.common.AssetMetadata
import org.garletia.apb.repository.client.common.exchange.{ExchangeAssetResponse, ExchangeMetadataResponse, ExchangeRequestData, ExchangeRequestPayload}
import org.garletia.apb.repository.client.scala.DependencyResolver
import org.garletia.apb.repository.client.scala.exchange.ExchangeClient
import org.garletia.apb.repository.internal.cache.RWMemoryResourceLoader
import org.garletia.apb.repository.internal.convert.{AssetFetchResponse, BaseAssetFetchResponse}
import org.garletia.apb.repository.internal.metadata.MetadataOps
import org.garletia.apb.repository.internal.resolvers.fs.{FSOps, RelativeResourceLoader}
import org.garletia.apb.repository.internal.zip.ZipUtils

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future

class ExchangeResolver(private val exchange: ExchangeClient, private val extractFolder: Option[String])
    extends DependencyResolver {
  override def fetchMetadata(gav: Gav,
                             classifier: Option[String],
                             packaging: Option[String]): Future[Option[AssetMetadata]] = {
    // A successful client call always yields Some. A failed client future passes through as a
    // failed future rather than None.
    fetchMetadataFromExchange(gav, classifier, packaging) map { response =>
      ExchangeAssetMetadata(response)
    } map { metadata =>
      Option(metadata)
    }
  }

  override def fetchAsset(gav: Gav,
                          classifier: Option[String],
                          packaging: Option[String]): Future[Option[AssetFetchResponse]] = {
    // Also yields Some whenever the download and unzip succeed. Any failure along the chain fails
    // the returned future.
    fetchAssetFromExchange(gav, classifier, packaging) flatMap { response =>
      buildAssetResponse(response, gav)
    } map (Option(_))
  }

  private def fetchMetadataFromExchange(gav: Gav,
                                        classifier: Option[String],
                                        packaging: Option[String]): Future[ExchangeMetadataResponse] = {
    exchange.getMetadata(
      ExchangeRequestData(ExchangeRequestPayload(gav = gav, classifier.getOrElse(""), packaging.getOrElse("")))
    )
  }

  private def fetchAssetFromExchange(gav: Gav,
                                     classifier: Option[String],
                                     packaging: Option[String]): Future[ExchangeAssetResponse] = {
    exchange.getAsset(
      ExchangeRequestData(ExchangeRequestPayload(gav = gav, classifier.getOrElse(""), packaging.getOrElse("")))
    )
  }

  private def buildAssetResponse(response: ExchangeAssetResponse, gav: Gav): Future[BaseAssetFetchResponse] =
    buildZipResourceLoader(response, gav) map { loader =>
      buildResponse(loader, response)
    }

  private def buildResponse(loader: ResourceLoader, response: ExchangeAssetResponse) = {
    BaseAssetFetchResponse(loader, ExchangeAssetMetadata(response))
  }

  private def buildZipResourceLoader(asset: ExchangeAssetResponse, gav: Gav): Future[ResourceLoader] = {
    extractFolder match {
      case Some(folder) =>
        // The loader is rooted at the same folder-and-GAV base path that the entries below are
        // written under, so relative lookups find the extracted files.
        val loader = new RelativeResourceLoader(FSOps.buildPath(folder, gav))
        for {
          entries <- ZipUtils.zip.unzip(asset.asset)
        } yield {
          // The writes run synchronously inside the yield, so the returned future completes only
          // after every file is written. A throwing write fails the future.
          entries.foreach {
            case (name, content) =>
              // directory entries and entries resolving outside the asset folder are skipped
              if (!name.endsWith("/") && staysWithinFolder(name)) {
                FSOps.writeFile(FSOps.buildPath(folder, gav, name), content)
              }
          }
          // The metadata file is written once every entry is, so a failed unzip leaves no valid
          // metadata behind.
          writeMetadata(asset, gav, folder)
          loader
        }
      case None =>
        val loader = new RWMemoryResourceLoader
        for {
          entries <- ZipUtils.zip.unzip(asset.asset)
        } yield {
          entries.foreach {
            case (name, content) =>
              loader.put(s"file:///$name", Content(new CharSequenceStream(name, content), name))
          }
          loader
        }
    }
  }

  /**
   * Backslashes are normalised first. The check then rejects absolute paths and any name
   * containing a colon, and tracks depth segment by segment, ignoring empty and "." segments. For
   * example, "a/../b" gives depths 1, 0, 1 and passes, while "a/../../b" reaches -1 and fails.
   */
  private def staysWithinFolder(name: String): Boolean = {
    val normalized = name.replace('\\', '/')
    if (normalized.startsWith("/") || normalized.contains(":")) false
    else {
      var depth = 0
      normalized.split('/').forall {
        case "" | "." => true
        case ".." =>
          depth -= 1
          depth >= 0
        case _ =>
          depth += 1
          true
      }
    }
  }

  private def writeMetadata(asset: ExchangeAssetResponse, gav: Gav, folder: String): Unit = {
    FSOps.writeFile(FSOps.metadataPath(folder, gav), MetadataOps.encodeMetadata(toAssetMetadata(asset)))
  }

  /**
   * Builds the same AssetMetadata as ExchangeAssetMetadata(asset), from the response's timestamp,
   * classifier and packaging.
   */
  private def toAssetMetadata(asset: ExchangeAssetResponse): AssetMetadata = {
    AssetMetadata(asset.metadata.timestamp, asset.metadata.classifier, asset.metadata.packaging)
  }
}

/**
 * Both overloads produce the same AssetMetadata. The asset-response form simply delegates with the
 * response's embedded metadata.
 */
object ExchangeAssetMetadata {
  def apply(asset: ExchangeAssetResponse): AssetMetadata = {
    apply(asset.metadata)
  }

  def apply(metadata: ExchangeMetadataResponse): AssetMetadata = {
    AssetMetadata(metadata.timestamp, metadata.classifier, metadata.packaging)
  }
}
