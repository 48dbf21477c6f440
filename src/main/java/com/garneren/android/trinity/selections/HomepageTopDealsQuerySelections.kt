/*
 * Describes the field tree for a homepage top-deals query. The root dealsOverview field is called
 * with the commercialCabin, context, origin and zoneCode variables and holds a topDeals list. Each
 * deal in that list carries price, trip and duration data plus an optional destination location.
 * The lists run from leaf to root (location, deal, topDeals, root) because object properties
 * initialize in order, and each parent reads its child list when it is built. The selections
 * getter hands out the root list.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.type.DealsOffer
import com.garneren.android.trinity.type.DealsOverview
import com.garneren.android.trinity.type.GraphQLBoolean
import com.garneren.android.trinity.type.GraphQLFloat
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLInt
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Location
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable

public object HomepageTopDealsQuerySelections {
  /**
   * Location fields for a deal's destination. Only id is non-null; every name and code may be
   * null. These fields are listed in their own order and kept in a list owned by this object, so
   * edits elsewhere do not reach it.
   */
  private val destinationItemFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "airportCode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "airportName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "cityCode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "cityName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "countryCode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "countryName",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "imageUrl",
      type = GraphQLString.type
    ).build()
  )

  /**
   * A deal's id is typed as a non-null String, not as ID. Duration arrives split across two
   * nullable Ints, durationHours and durationMinutes. destination has no notNull(), so a deal
   * without a location parses with a null destination instead of failing.
   */
  private val topDealFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "dealsConditionsUrl",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "currency",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "isPromoFare",
      type = GraphQLBoolean.type
    ).build(),
    CompiledField.Builder(
      name = "price",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "tripTypeCode",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "tripTypeLabel",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "numberOfConnections",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "durationMinutes",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "durationHours",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "destination",
      type = Location.type
    ).selections(destinationItemFields).build()
  )

  /**
   * Middle layer between the overview and its deals. topDeals is a non-null list of non-null
   * DealsOffer items, so an empty list is valid but a null entry is not.
   */
  private val topDealsFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "topDeals",
      type = DealsOffer.type.notNull().list().notNull()
    ).selections(topDealFields).build()
  )

  /**
   * Four arguments, each bound to an operation variable of the matching name, such as
   * zoneCodeArgument to "zoneCode". Because dealsOverview is notNull(), a null overview in the
   * response breaks the declared type rather than yielding empty deals.
   */
  private val rootFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "dealsOverview",
      type = DealsOverview.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        Query.commercialCabinArgument
      ).value(CompiledVariable("commercialCabin")).build(),
      CompiledArgument.Builder(
        Query.dealsOverviewContextArgument
      ).value(CompiledVariable("context")).build(),
      CompiledArgument.Builder(
        Query.dealsOverviewOriginArgument
      ).value(CompiledVariable("origin")).build(),
      CompiledArgument.Builder(
        Query.zoneCodeArgument
      ).value(CompiledVariable("zoneCode")).build()
    )).selections(topDealsFields).build()
  )

  /**
   * Exposes the same root list on every access.
   */
  public val selections: List<CompiledSelection>
    get() = rootFields
}
