/*
 * Exposes an external risk report (provider, API risk score and risk category) as a typed view
 * over a JSON-LD object. The companion's public apply builds an empty object typed by
 * ExternalReportModel's entity model and fills it through the with-methods, which write properties
 * keyed by the model's field IRIs. The getters read those same fields back from the wrapped
 * object's field map.
 */
package org.garletia.apb.project.client.scala.model.descriptor.governance

import amf.core.client.scala.model.{DoubleField, StrField}
import amf.core.client.scala.vocabulary.{Namespace, ValueType}
import amf.core.internal.metamodel.Type.Str
import amf.core.internal.metamodel.domain.ModelDoc
import amf.core.internal.metamodel.{Field, Type}
import amf.core.internal.parser.domain.Fields
import amf.shapes.client.scala.model.domain.jsonldinstance.JsonLDObject
import amf.shapes.internal.domain.metamodel.jsonldschema.JsonLDEntityModel
import amf.shapes.internal.spec.jsonldschema.parser.JsonPath
import org.garletia.apb.project.client.scala.model.DynamicObject
import org.garletia.apb.project.internal.model.{GraphAccessors, UnwrappedFields}

class ExternalReport(override private[apb] val internal: JsonLDObject) extends DynamicObject with GraphAccessors with UnwrappedFields {
  override type This = ExternalReport

  /**
   * Getters resolve through the wrapped object's own field map, so values written by the
   * with-methods are read back from the same object.
   */
  override protected def fields: Fields = internal.fields

  def provider: String = strFieldConversion(get[StrField](ExternalReportModel.Provider))

  def apiRisk: Double = get[DoubleField](ExternalReportModel.ApiRisk).value()

  def riskCategory: String = strFieldConversion(get[StrField](ExternalReportModel.RiskCategory))

  def withProvider(provider: String): this.type = { internal.withProperty(fieldToString(ExternalReportModel.Provider), provider); this }

  def withApiRisk(apiRisk: Double): this.type = { internal.withProperty(fieldToString(ExternalReportModel.ApiRisk), apiRisk); this }

  def withRiskCategory(riskCategory: String): this.type = {
    // Only this setter filters null: a null category adds no property, while the other setters
    // pass their argument straight through.
    if (riskCategory != null) internal.withProperty(fieldToString(ExternalReportModel.RiskCategory), riskCategory)
    this
  }
}

object ExternalReport {

  def apply(provider: String, apiRisk: Double, riskCategory: String): ExternalReport =
    ExternalReport(JsonLDObject.empty(ExternalReportModel.entityModel, JsonPath.empty))
      .withProvider(provider)
      .withApiRisk(apiRisk)
      .withRiskCategory(riskCategory)

  /**
   * Library-internal entry point that wraps an already existing object instead of building a new
   * one.
   */
  private[apb] def apply(jsonLDObject: JsonLDObject): ExternalReport = new ExternalReport(jsonLDObject)
}

trait ExternalReportModel {

  val Provider: Field = Field(Str, Namespace.Data + "provider", doc("provider"))

  val ApiRisk: Field = Field(Type.Double, Namespace.Data + "apiRisk", doc("apiRisk"))

  val RiskCategory: Field = Field(Str, Namespace.Data + "riskCategory", doc("riskCategory"))

  def `type`: List[ValueType] = List(Namespace.Data + "ExternalReport")
  def fields: List[Field]     = List(Provider, ApiRisk, RiskCategory)

  protected def doc(name: String): ModelDoc =
    ModelDoc(displayName = name)

  /**
   * Built from `type` and fields while the trait initializes, so it must stay below the three
   * field vals; declared above them, its field list would hold nulls.
   */
  val entityModel: JsonLDEntityModel = new JsonLDEntityModel(`type`, fields, JsonPath.empty)
}

object ExternalReportModel extends ExternalReportModel
