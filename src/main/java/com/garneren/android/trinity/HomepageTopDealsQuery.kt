/*
 * Describes one GraphQL read for Apollo Kotlin: the query object holds the four variables and
 * hands Apollo the query text, the response adapter, the variable writer and the root field with
 * its selections. A response is read into nested value classes (Data, then DealsOverview, then a
 * list of TopDeal, each with an optional Destination). Every class defines equals, hashCode and
 * toString over all of its fields, so queries and results with the same values compare equal.
 */
package com.garneren.android.trinity

import com.garneren.android.trinity.adapter.HomepageTopDealsQuery_ResponseAdapter
import com.garneren.android.trinity.adapter.HomepageTopDealsQuery_VariablesAdapter
import com.garneren.android.trinity.selections.HomepageTopDealsQuerySelections
import com.garneren.android.trinity.type.AppContext
import com.garneren.android.trinity.type.InputOrigin
import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter

/**
 * The first three variables are required, matching the non-null types declared in the query text;
 * zoneCode is nullable there, so it defaults to Optional.Absent, which compares unequal to
 * Optional.Present(null).
 */
class HomepageTopDealsQuery(
  val context: AppContext,
  val origin: InputOrigin,
  val commercialCabin: String,
  val zoneCode: Optional<String> = Optional.Absent
) : Query<HomepageTopDealsQuery.Data> {
  /**
   * Delegates to the companion so the same text is reachable without building a query instance.
   */
  override fun document(): String = HomepageTopDealsQuery.document()

  /**
   * Wraps the Data response adapter with obj() so Apollo reads the response as a JSON object.
   */
  override fun adapter(): Adapter<Data> = HomepageTopDealsQuery_ResponseAdapter.Data.obj()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withKeys: Boolean
  ) {
    // Passes this query to the variables adapter, which reads its four properties; withKeys is
    // forwarded unchanged.
    HomepageTopDealsQuery_VariablesAdapter.writeVariables(writer, this,
        customScalarAdapters, withKeys)
  }

  override fun rootField(): CompiledField {
    // Describes the response root as a field named "data" of the schema's Query type, with the
    // selection tree taken from HomepageTopDealsQuerySelections.
    val builder = CompiledField.Builder(
      "data",
      com.garneren.android.trinity.type.Query.type
    )
    return builder.selections(HomepageTopDealsQuerySelections.selections).build()
  }

  /**
   * Returns a fixed identifier string instead of deriving one from document().
   */
  override fun id(): String = "6178853bbfb7b0ec44d94e996adfdf64b2038f9dddc1f4359218cfdc5bba6eb3"

  override fun name(): String = "HomepageTopDealsQuery"

  /**
   * Two queries are equal only when all four variables match, so an absent zoneCode differs from
   * one present with null.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HomepageTopDealsQuery) return false

    if (context != other.context) return false
    if (origin != other.origin) return false
    if (commercialCabin != other.commercialCabin) return false
    if (zoneCode != other.zoneCode) return false

    return true
  }

  override fun hashCode(): Int {
    // Folds the fields in declaration order as ((h(context)*31 + h(origin))*31 +
    // h(commercialCabin))*31 + h(zoneCode); Int overflow simply wraps.
    var result = context.hashCode()
    result = 31 * result + origin.hashCode()
    result = 31 * result + commercialCabin.hashCode()
    result = 31 * result + zoneCode.hashCode()
    return result
  }

  override fun toString(): String = "HomepageTopDealsQuery(context=$context, origin=$origin, commercialCabin=$commercialCabin, zoneCode=$zoneCode)"

  /**
   * Holds the single non-null dealsOverview selection; equality and hashing delegate to it.
   */
  class Data(
    val dealsOverview: DealsOverview
  ) : Query.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false

      if (dealsOverview != other.dealsOverview) return false

      return true
    }

    override fun hashCode(): Int = dealsOverview.hashCode()

    override fun toString(): String = "Data(dealsOverview=$dealsOverview)"
  }

  /**
   * topDeals itself is non-null but may be empty; list equality is element by element and depends
   * on order.
   */
  class DealsOverview(
    val topDeals: List<TopDeal>
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DealsOverview) return false

      if (topDeals != other.topDeals) return false

      return true
    }

    override fun hashCode(): Int = topDeals.hashCode()

    override fun toString(): String = "DealsOverview(topDeals=$topDeals)"
  }

  /**
   * Only id is non-null; every other selected field may be null, including destination.
   */
  class TopDeal(
    val id: String,
    val dealsConditionsUrl: String?,
    val currency: String?,
    val isPromoFare: Boolean?,
    val price: Double?,
    val tripTypeCode: String?,
    val tripTypeLabel: String?,
    val numberOfConnections: Int?,
    val durationMinutes: Int?,
    val durationHours: Int?,
    val destination: Destination?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is TopDeal) return false

      if (id != other.id) return false
      if (dealsConditionsUrl != other.dealsConditionsUrl) return false
      if (currency != other.currency) return false
      if (isPromoFare != other.isPromoFare) return false
      // Compared as objects (Double.equals), not by IEEE 754 rules
      if (price as Any? != other.price as Any?) return false
      if (tripTypeCode != other.tripTypeCode) return false
      if (tripTypeLabel != other.tripTypeLabel) return false
      if (numberOfConnections != other.numberOfConnections) return false
      if (durationMinutes != other.durationMinutes) return false
      if (durationHours != other.durationHours) return false
      if (destination != other.destination) return false

      return true
    }

    override fun hashCode(): Int {
      var result = id.hashCode()
      // A null field adds 0, so a deal whose optional fields are all null hashes as id.hashCode()
      // multiplied by 31 once for each of the ten later fields, 31^10 in total.
      result = 31 * result + (dealsConditionsUrl?.hashCode() ?: 0)
      result = 31 * result + (currency?.hashCode() ?: 0)
      result = 31 * result + (isPromoFare?.hashCode() ?: 0)
      result = 31 * result + (price?.hashCode() ?: 0)
      result = 31 * result + (tripTypeCode?.hashCode() ?: 0)
      result = 31 * result + (tripTypeLabel?.hashCode() ?: 0)
      result = 31 * result + (numberOfConnections?.hashCode() ?: 0)
      result = 31 * result + (durationMinutes?.hashCode() ?: 0)
      result = 31 * result + (durationHours?.hashCode() ?: 0)
      result = 31 * result + (destination?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "TopDeal(id=$id, dealsConditionsUrl=$dealsConditionsUrl, currency=$currency, isPromoFare=$isPromoFare, price=$price, tripTypeCode=$tripTypeCode, tripTypeLabel=$tripTypeLabel, numberOfConnections=$numberOfConnections, durationMinutes=$durationMinutes, durationHours=$durationHours, destination=$destination)"
  }

  /**
   * As with TopDeal, only id is non-null; the remaining place and image fields may be null.
   */
  class Destination(
    val airportCode: String?,
    val airportName: String?,
    val cityCode: String?,
    val cityName: String?,
    val countryCode: String?,
    val countryName: String?,
    val id: String,
    val imageUrl: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Destination) return false

      if (airportCode != other.airportCode) return false
      if (airportName != other.airportName) return false
      if (cityCode != other.cityCode) return false
      if (cityName != other.cityName) return false
      if (countryCode != other.countryCode) return false
      if (countryName != other.countryName) return false
      if (id != other.id) return false
      if (imageUrl != other.imageUrl) return false

      return true
    }

    override fun hashCode(): Int {
      // Starts from airportCode, using 0 when it is null, and then folds the other seven fields by
      // 31 in declaration order.
      var result = airportCode?.hashCode() ?: 0
      result = 31 * result + (airportName?.hashCode() ?: 0)
      result = 31 * result + (cityCode?.hashCode() ?: 0)
      result = 31 * result + (cityName?.hashCode() ?: 0)
      result = 31 * result + (countryCode?.hashCode() ?: 0)
      result = 31 * result + (countryName?.hashCode() ?: 0)
      result = 31 * result + id.hashCode()
      result = 31 * result + (imageUrl?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String = "Destination(airportCode=$airportCode, airportName=$airportName, cityCode=$cityCode, cityName=$cityName, countryCode=$countryCode, countryName=$countryName, id=$id, imageUrl=$imageUrl)"
  }

  companion object {
    /**
     * Each ${'$'} yields a literal dollar sign, so $context and the other variable names stay in
     * the GraphQL text instead of being interpolated as Kotlin variables.
     */
    fun document(): String = "query HomepageTopDealsQuery(${'$'}context: AppContext!, ${'$'}origin: InputOrigin!, ${'$'}commercialCabin: String!, ${'$'}zoneCode: String) { dealsOverview(context: ${'$'}context, origin: ${'$'}origin, commercialCabin: ${'$'}commercialCabin, zoneCode: ${'$'}zoneCode) { topDeals { id dealsConditionsUrl currency isPromoFare price tripTypeCode tripTypeLabel numberOfConnections durationMinutes durationHours destination { airportCode airportName cityCode cityName countryCode countryName id imageUrl } } } }"
  }
}
