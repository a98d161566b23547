// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.apicontract.internal.convert

import amf.apicontract.client.platform.{AMFConfiguration => ClientConfiguration}
import amf.apicontract.client.scala.AMFConfiguration
import amf.core.internal.convert.{CoreBaseClientConverter, InternalClientMatcher}

/**
 * Only the configuration matcher exists here; AMF's converter also maps API domain types.
 */
trait ApiBaseClientConverter extends CoreBaseClientConverter {
  implicit object AMFConfigurationMatcher extends InternalClientMatcher[AMFConfiguration, ClientConfiguration] {
    override def asClient(from: AMFConfiguration): ClientConfiguration = new ClientConfiguration(from)
  }
}

object ApiClientConverters extends ApiBaseClientConverter
