// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.metamodel

import amf.core.client.scala.vocabulary.ValueType
import amf.core.internal.metamodel.domain.ModelDoc

case class Field(`type`: Type, value: ValueType, doc: ModelDoc = ModelDoc())
