/*
 * Wraps a JSON-LD object that holds a group id, asset id and version. Getters read each value from
 * the wrapped object's field map, and setters write each one as a property on that same object.
 * Setters change the object in place and return it for chaining, and empty() starts from
 * GavModel's entity model.
 */
package org.garletia.apb.project.client.scala.model.descriptor.external

import amf.core.client.scala.model.StrField
import amf.core.internal.parser.domain.Fields
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.model.{GraphAccessors, UnwrappedFields}

class Gav private[apb](override private[apb] val internal: JsonLDObject)
    extends DynamicObject
    with GraphAccessors
    with UnwrappedFields {

  override type This = Gav

  /**
   * Getters read from the wrapped object's own field map, which is the same object the setters
   * write to.
   */
  override protected def fields: Fields = internal.fields

  def groupId: Option[String]  = strOptFieldConversion(get[StrField](GavModel.GroupId))
  def assetId: Option[String]  = strOptFieldConversion(get[StrField](GavModel.AssetId))
  def version: Option[String]  = strOptFieldConversion(get[StrField](GavModel.Version))

  def withGroupId(groupId: String): this.type = {
    internal.withProperty(fieldToString(GavModel.GroupId), groupId)
    this
  }

  def withAssetId(assetId: String): this.type = {
    internal.withProperty(fieldToString(GavModel.AssetId), assetId)
    this
  }

  def withVersion(version: String): this.type = {
    internal.withProperty(fieldToString(GavModel.Version), version)
    this
  }

}

object Gav {
  def empty(): Gav = Gav(JsonLDObject.empty(GavModel.entityModel, JsonPath.empty))

  /**
   * Package-private, so code outside apb gets new instances only through empty().
   */
  private[apb] def apply(obj: JsonLDObject): Gav = new Gav(obj)
}
