/*
 * Describes a GraphQL query, through Apollo's Query interface, for the deals overview of a
 * context, origin and cabin, optionally narrowed by a zone code. Apollo writes the constructor
 * values as variables through serializeVariables and sends DOCUMENT or its id. It then parses the
 * JSON reply with adapter() into Data, which holds DealsOverview, its AllDeal groups, their Deal
 * entries and each Destination, mirroring the selection set.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.AllDealsQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.AllDealsQuery_VariablesAdapter
import com.garneren.android.trinity.selections.AllDealsQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.garneren.android.trinity.type.InputOrigin
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj

public class AllDealsQuery(
  public val context: AppContext,
  public val origin: InputOrigin,
  public val commercialCabin: String,
  public val zoneCode: Optional<String> = Optional.Absent
) : Query<AllDealsQuery.Data> {
  override fun document(): String = DOCUMENT

  /**
   * Identifier Apollo can send in place of DOCUMENT for persisted queries, so it stays paired with
   * that exact query text.
   */
  override fun id(): String = "9f3bafee226f8a054fc29aad940835800e2018cd71300d0f394bef8a48a205b8"

  override fun name(): String = "AllDealsQuery"

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    AllDealsQuery_VariablesAdapter.writeVariables(writer, this, customScalarAdapters, withDefaultValues)
  }

  /**
   * obj() wraps the Data adapter so it reads the response as a JSON object.
   */
  override fun adapter(): Adapter<AllDealsQuery.Data> = AllDealsQuery_ResponseAdapter.Data.obj()

  /**
   * Selection tree rooted at the schema's Query type, which Apollo's normalized cache walks when
   * storing and reading this result.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = com.garneren.android.trinity.type.Query.type
      )
      .selections(AllDealsQuerySelections.__root)
      .build()

  public data class Data(
    val dealsOverview: DealsOverview
  ) : Query.Data

  public data class DealsOverview(
    val allDeals: List<AllDeal>
  )

  public data class AllDeal(
    val code: String,
    val name: String,
    val id: String,
    val deals: List<Deal>
  )

  /**
   * Only id is non-null here, and in Deal, so callers must handle null for every other field.
   */
  public data class Destination(
    val airportCode: String?,
    val airportName: String?,
    val cityCode: String?,
    val cityName: String?,
    val countryCode: String?,
    val countryName: String?,
    val id: String,
    val imageUrl: String?
  )

  public data class Deal(
    val id: String,
    val currency: String?,
    val durationHours: Int?,
    val durationMinutes: Int?,
    val dealsConditionsUrl: String?,
    val isPromoFare: Boolean?,
    val numberOfConnections: Int?,
    val price: Double?,
    val tripTypeCode: String?,
    val tripTypeLabel: String?,
    val destination: Destination?
  )

  public companion object {
    /**
     * Variable names here must match the keys AllDealsQuery_VariablesAdapter writes.
     */
    public val DOCUMENT: String
      get() = "query AllDealsQuery(\$context: AppContext!, \$origin: InputOrigin!, \$commercialCabin: String!, \$zoneCode: String) { dealsOverview(context: \$context, origin: \$origin, commercialCabin: \$commercialCabin, zoneCode: \$zoneCode) { allDeals { code name id deals { id currency durationHours durationMinutes dealsConditionsUrl isPromoFare numberOfConnections price tripTypeCode tripTypeLabel destination { airportCode airportName cityCode cityName countryCode countryName id imageUrl } } } } }"
  }
}
