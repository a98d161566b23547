package org.garletia.apb.project.internal.descriptor

import amf.core.client.scala.vocabulary.Namespace

/**
 * Management and Api are the namespaces that the external API instances schema declares for those
 * prefixes.
 */
object ApiProjectNamespaces {
  val Management: Namespace = Namespace("http://anypoint.com/vocabs/management#")
  val Api: Namespace        = Namespace("http://anypoint.com/vocabs/api#")
  val Catalog: Namespace    = Namespace("http://anypoint.com/vocabs/catalog#")
}
