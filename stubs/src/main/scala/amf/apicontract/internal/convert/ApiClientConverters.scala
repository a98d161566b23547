// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.apicontract.internal.convert

import amf.core.internal.convert.CoreBaseClientConverter

trait ApiBaseClientConverter extends CoreBaseClientConverter

object ApiClientConverters extends ApiBaseClientConverter
