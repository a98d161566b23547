// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.apicontract.client.scala

import amf.aml.client.scala.model.document.Dialect
import amf.core.client.scala.AMFGraphConfiguration
import amf.core.client.scala.config.RenderOptions
import amf.core.client.scala.resource.ResourceLoader
import amf.core.internal.remote.Spec
import amf.core.internal.resource.FileResourceLoader

/** A configuration for API specs. */
class AMFConfiguration private[amf] (loaders: List[ResourceLoader], options: RenderOptions, dialects: List[Dialect])
    extends AMFGraphConfiguration(loaders, options, dialects) {

  override def withResourceLoader(loader: ResourceLoader): AMFConfiguration =
    super.withResourceLoader(loader).asInstanceOf[AMFConfiguration]

  override def withResourceLoaders(loaders: List[ResourceLoader]): AMFConfiguration =
    super.withResourceLoaders(loaders).asInstanceOf[AMFConfiguration]

  override def withRenderOptions(options: RenderOptions): AMFConfiguration =
    super.withRenderOptions(options).asInstanceOf[AMFConfiguration]

  override def withDialect(dialect: Dialect): AMFConfiguration = super.withDialect(dialect).asInstanceOf[AMFConfiguration]

  override private[amf] def copied(loaders: List[ResourceLoader], options: RenderOptions, dialects: List[Dialect]): AMFConfiguration =
    new AMFConfiguration(loaders, options, dialects)
}

object APIConfiguration {
  private val supported = Set(Spec.RAML10, Spec.OAS20, Spec.OAS30, Spec.ASYNC20)

  def API(): AMFConfiguration = new AMFConfiguration(List(FileResourceLoader), RenderOptions(), Nil)

  /** Throws UnrecognizedSpecException for a spec other than RAML 1.0, OAS 2.0, OAS 3.0 and AsyncAPI 2.0. */
  def fromSpec(spec: Spec): AMFConfiguration =
    if (supported(spec)) API() else throw new UnrecognizedSpecException(spec)
}

/** No API configuration exists for the spec. */
class UnrecognizedSpecException(spec: Spec) extends Exception(s"Spec ${spec.id} not supported")
