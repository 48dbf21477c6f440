/*
 * Defines a GraphQL query for the Apollo Kotlin client that fetches a destination overview for an
 * app context and an origin. Those two values are written as variables by serializeVariables and
 * sent with DOCUMENT. The reply is parsed by the response adapter into Data. Data nests an
 * overview, then its themes and regions, then each region's destinations and each destination's
 * place details.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.DestinationOverviewQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.DestinationOverviewQuery_VariablesAdapter
import com.garneren.android.trinity.selections.DestinationOverviewQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.garneren.android.trinity.type.InputOrigin
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import java.io.IOException

class DestinationOverviewQuery(
  val context: AppContext,
  val origin: InputOrigin
) : Query<DestinationOverviewQuery.Data> {
  override fun document(): String = DOCUMENT

  override fun adapter(): Adapter<Data> = DestinationOverviewQuery_ResponseAdapter.Data.obj()

  /**
   * Hands the writing to the variables adapter, passing withDefaultValues through unchanged.
   */
  @Throws(IOException::class)
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
    DestinationOverviewQuery_VariablesAdapter.writeVariables(writer, this, customScalarAdapters,
        withDefaultValues)
  }

  /**
   * The selection tree is rooted at "data" and typed as the schema's Query type, using the
   * selections list that belongs to this operation.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = com.garneren.android.trinity.type.Query.type
    ).selections(DestinationOverviewQuerySelections.selections).build()

  override fun id(): String = "0a1b79c5ee440641b4fefe06c854dee5aa68ed4a9c4a9fb6220d07907b8b92ba"

  override fun name(): String = "DestinationOverviewQuery"

  /**
   * Equality covers both variables, so two queries built from equal context and origin compare
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DestinationOverviewQuery) return false
    if (context != other.context) return false
    if (origin != other.origin) return false

    return true
  }

  /**
   * Combines the two hashes as context*31 + origin. For example, 4 and 5 give 129.
   */
  override fun hashCode(): Int {
    var hash_code = context.hashCode()
    hash_code = hash_code * 31 + origin.hashCode()
    return hash_code
  }

  override fun toString(): String = "DestinationOverviewQuery(context=$context, origin=$origin)"

  data class Data(
    val destinationOverview: DestinationOverview
  ) : Query.Data

  data class DestinationOverview(
    val id: String,
    val themes: List<Theme>,
    val regions: List<Region>
  )

  data class Theme(
    val code: String,
    val label: String?
  )

  /**
   * Each region holds its own destinations list, which can be empty.
   */
  data class Region(
    val id: String,
    val code: String,
    val name: String,
    val destinations: List<Destination>
  )

  /**
   * Many fields are nullable to match the document, and themes holds plain codes rather than Theme
   * objects. The nested destination field gets the name Destination1 because the name Destination
   * is already used by this list entry.
   */
  data class Destination(
    val id: String,
    val currency: String?,
    val departureDate: String?,
    val durationHours: Int?,
    val durationMinutes: Int?,
    val price: Double?,
    val themes: List<String>,
    val destination: Destination1
  )

  data class Destination1(
    val id: String,
    val cityCode: String?,
    val cityName: String?,
    val countryCode: String?,
    val countryName: String?,
    val imageUrl: String?
  )

  companion object {
    /**
     * The query uses no fragments, so every selected field maps directly onto the nested data
     * classes above.
     */
    val DOCUMENT: String = """query DestinationOverviewQuery(${'$'}context: AppContext!, ${'$'}origin: InputOrigin!) { destinationOverview(context: ${'$'}context, origin: ${'$'}origin) { id themes { code label } regions { id code name destinations { id currency departureDate durationHours durationMinutes price themes destination { id cityCode cityName countryCode countryName imageUrl } } } } }"""
  }
}
