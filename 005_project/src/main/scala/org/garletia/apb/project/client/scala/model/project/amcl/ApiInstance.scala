/*
 * Wraps an API instance node. Scalar fields are read as Option and tags as a string array. The
 * asset reference sits two objects deep. Nested metadata, routes and policies are rewrapped from
 * their internal objects as AmclMetadata, AmclRoute and Policy. The companion builds an instance
 * from a blank InstanceTerm node and sets its id first, and further chained setters fill in the
 * rest.
 */
package org.garletia.apb.project.client.scala.model.project.amcl

import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.model.GraphAccessors
import org.garletia.apb.project.internal.instances.amcl.AmclInstanceModel._

case class ApiInstance(private[apb] override val internal: JsonLDObject) extends GraphAccessors with DynamicObject {

  def instanceId: Option[String] = getScalarIfPresent[String](InstanceId)

  /**
   * Follows AssetRef, then RefName, then Name. If any step is missing, the result is None.
   */
  def assetRef: Option[String] = getObjectIfPresent(AssetRef).flatMap(_.getObjectIfPresent(RefName)).flatMap(_.getScalarIfPresent[String](Name))

  def consumerUrl: Option[String] = getScalarIfPresent[String](ConsumerUrl)

  def label: Option[String] = getScalarIfPresent[String](Label)

  def tags: Seq[String] = getScalarArray[String](Tags)

  def metadata: Option[AmclMetadata] = getObjectIfPresent(Metadata).map(o => AmclMetadata(o.internal))

  /**
   * An absent Routes property is read through getObjectArray and mapped. No Option is involved.
   */
  def routes: Seq[AmclRoute] = getObjectArray(Routes).map(o => AmclRoute(o.internal))

  def policies: Seq[Policy] = getObjectArray(Policies).map(o => Policy(o.internal))

  def withInstanceId(id: String): this.type = withProperty(InstanceId, id)
  /**
   * Writes Name along the same AssetRef and RefName path that assetRef reads.
   */
  def withAssetRef(urn: String): this.type = {
    this.update(AssetRef)(asset => {
      asset.update(RefName)(ref => {
        ref.withProperty(Name, urn)
      })
    })
    this
  }
  def withConsumerUrl(url: String): this.type = withProperty(ConsumerUrl, url)
  def withLabel(label: String): this.type = withProperty(Label, label)
  /**
   * An empty seq writes nothing, so tags set earlier are kept rather than cleared.
   */
  def withTags(tags: Seq[String]): this.type = {
    if (tags.nonEmpty) {
      internal.withStringPropertyCollection(Tags, tags)
    }
    this
  }
  def withMetadata(metadata: AmclMetadata): this.type  = withProperty(Metadata, metadata)
  def withRoutes(routes: Seq[AmclRoute]): this.type    = withProperty(Routes, routes)
  def withPolicies(policies: Seq[Policy]): this.type   = withProperty(Policies, policies)
}

object ApiInstance {
  private[apb] def apply(internal: JsonLDObject): ApiInstance = new ApiInstance(internal)

  def apply(instanceId: String): ApiInstance = {
    ApiInstance(AmclNodes.empty(InstanceTerm)).withInstanceId(instanceId)
  }
}
