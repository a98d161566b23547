package org.garletia.apb.project.internal.idadoption

object URITools {

  implicit class URIStr(uri: String) {

    /**
     * The URI as is when it has a protocol; a path without one is read as a local file.
     */
    def withProtocol: String =
      if (uri.contains("://")) uri
      else if (uri.startsWith("/")) s"file://$uri"
      else s"file:///$uri"
  }
}
