// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.aml.client.scala.model.document

import amf.core.client.scala.model.document.BaseUnit

/** A dialect: its instances start with the header `#%<name> <version>`. */
class Dialect extends BaseUnit {
  private[amf] var name: String    = ""
  private[amf] var version: String = ""

  private[amf] def header: String = s"#%$name $version"
}

/** A document written in a dialect. */
class DialectInstance extends BaseUnit {
  private[amf] var definedBy: Option[Dialect] = None
}
