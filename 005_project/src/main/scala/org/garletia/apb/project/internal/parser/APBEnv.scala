package org.garletia.apb.project.internal.parser

/**
 * Where a project's files are found: the descriptor's name, and the protocol under which an asset's
 * loader serves its files.
 */
object APBEnv {
  val descriptorFileName: String = "exchange.json"
  val projectProtocol: String    = "file:///"

  val getProvider: String => DescriptorParser = new DescriptorParser(_)
}
