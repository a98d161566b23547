// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.apicontract.client.platform

import amf.apicontract.client.scala.{AMFConfiguration => InternalConfiguration}

/** Client form of an API configuration. */
class AMFConfiguration private[amf] (private[amf] val _internal: InternalConfiguration)
