/*
 * Defines a Gav entity as three string fields and one type term under the Catalog namespace,
 * combined into the JSON-LD entity model that Gav.empty() builds from.
 */
package org.garletia.apb.project.client.scala.model.descriptor.external

import amf.core.client.scala.vocabulary.ValueType
import amf.core.internal.metamodel.domain.ModelDoc
import amf.core.internal.metamodel.{Field, Type}
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.internal.descriptor.ApiProjectNamespaces
import org.garletia.apb.project.internal.descriptor.ApiProjectNamespaces.Catalog

trait GavModel {
  val GroupId: Field  = Field(Type.Str, Catalog + "groupId", doc("groupId"))
  val AssetId: Field  = Field(Type.Str, Catalog + "assetId", doc("assetId"))
  /**
   * The IRI term is semverVersion, but the display name is version.
   */
  val Version: Field  = Field(Type.Str, Catalog + "semverVersion", doc("version"))
  val `type`: List[ValueType]    = List(ApiProjectNamespaces.Catalog + "Gav")
  val fields: List[Field]            = List(GroupId, AssetId, Version)

  protected def doc(name: String): ModelDoc = ModelDoc(displayName = name)

  /**
   * Declared after the fields and type it uses, so trait initialization order gives it non-null
   * values.
   */
  val entityModel = JsonLDEntityModel(`type`, fields, JsonPath.empty)
}

object GavModel extends GavModel
