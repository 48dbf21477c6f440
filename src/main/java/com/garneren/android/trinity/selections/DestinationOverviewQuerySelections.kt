/*
 * Describes the fields requested by the destination overview query, whose one root field,
 * destinationOverview, takes the context and origin variables. The tree nests overview → themes
 * and regions → each region's destinations → each destination's Location. Kotlin initializes
 * object properties top to bottom, so each child list is declared before the parent that passes it
 * to selections(). The public selections getter returns the root list.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.type.DestinationOverview
import com.garneren.android.trinity.type.DestinationRegion
import com.garneren.android.trinity.type.DestinationTheme
import com.garneren.android.trinity.type.GraphQLFloat
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLInt
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.InspireRecommendedDestination
import com.garneren.android.trinity.type.Location
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

public object DestinationOverviewQuerySelections {
  /**
   * Overview themes select only code and label; unlike the details query's theme list, they do not
   * select rank.
   */
  private val themeFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "code",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "label",
      type = GraphQLString.type
    ).build(),
  )

  /**
   * Location of a recommended destination. Only id is required; every code and name may be null.
   */
  private val destinationFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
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
      name = "imageUrl",
      type = GraphQLString.type
    ).build(),
  )

  /**
   * Items of regions.destinations. Here themes is a non-null list of non-null plain strings with
   * no sub-selection, unlike the overview's DestinationTheme objects. The duration comes as two
   * nullable integers, for example durationHours 2 and durationMinutes 35, and price is a nullable
   * Float.
   */
  private val recommendedDestinationFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "currency",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "departureDate",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "durationHours",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "durationMinutes",
      type = GraphQLInt.type
    ).build(),
    CompiledField.Builder(
      name = "price",
      type = GraphQLFloat.type
    ).build(),
    CompiledField.Builder(
      name = "themes",
      type = GraphQLString.type.notNull().list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "destination",
      type = Location.type.notNull()
    ).selections(destinationFields).build(),
  )

  /**
   * Region entries. The id, code and name are all non-null, and destinations is typed
   * [InspireRecommendedDestination!]!.
   */
  private val regionFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "code",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "name",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "destinations",
      type = InspireRecommendedDestination.type.notNull().list().notNull()
    ).selections(recommendedDestinationFields).build(),
  )

  /**
   * Fields of the root DestinationOverview object. Themes and regions are both required lists
   * whose items are never null.
   */
  private val overviewFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "themes",
      type = DestinationTheme.type.notNull().list().notNull()
    ).selections(themeFields).build(),
    CompiledField.Builder(
      name = "regions",
      type = DestinationRegion.type.notNull().list().notNull()
    ).selections(regionFields).build(),
  )

  /**
   * Context and origin are filled from the operation variables of the same names. The context
   * variable is bound to Query.destinationOverviewContextArgument, a different argument definition
   * from the one the details query uses.
   */
  private val overviewSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "destinationOverview",
      type = DestinationOverview.type.notNull()
    ).arguments(listOf(
        CompiledArgument.Builder(Query.destinationOverviewContextArgument).value(CompiledVariable("context")).build(),
        CompiledArgument.Builder(Query.originArgument).value(CompiledVariable("origin")).build()
      )).selections(overviewFields).build(),
  )

  public val selections: List<CompiledSelection>
    get() = overviewSelections
}
