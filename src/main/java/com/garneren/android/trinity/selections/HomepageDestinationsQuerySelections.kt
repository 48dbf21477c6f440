/*
 * Describes, as a tree of Apollo compiled selections, what a homepage destinations query fetches:
 * the root recommendedDestinations field takes the context, gin and origin variables and selects
 * each destination's fields, which nest a location's fields. The lists are declared from the
 * leaves upward because Kotlin initializes object properties in source order, and a parent built
 * before its child would capture an uninitialized list. Only the selections getter is public, and
 * it exposes the root list.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.type.GraphQLFloat
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLInt
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.InspireRecommendedDestination
import com.garneren.android.trinity.type.Location
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable

public object HomepageDestinationsQuerySelections {
  /**
   * Leaf fields of the nested Location object. Only id is non-null, so a destination without an id
   * breaks the declared type, while any other field may come back null.
   */
  private val destinationItemFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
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
      name = "imageUrl",
      type = GraphQLString.type
    ).build()
  )

  /**
   * Fields of each recommended destination. themes is [String!]!, which means the list itself must
   * be present and hold no null entries, although it may be empty. destination is a non-null
   * object whose sub-fields come from destinationItemFields, so that list must stay declared above
   * this one.
   */
  private val recommendedDestinationFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "intro",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "currency",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "price",
      type = GraphQLFloat.type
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
      name = "departureDate",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "returnDate",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "themes",
      type = GraphQLString.type.notNull().list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "destination",
      type = Location.type.notNull()
    ).selections(destinationItemFields).build()
  )

  /**
   * Each CompiledVariable string must match a variable name declared by the operation, because the
   * argument's value is found by that name. For example, "gin" feeds the argument constant
   * __recommendedDestinations_gin. The result is a non-null list of non-null destinations.
   */
  private val rootFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "recommendedDestinations",
      type = InspireRecommendedDestination.type.notNull().list().notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        Query.__recommendedDestinations_context
      ).value(CompiledVariable("context")).build(),
      CompiledArgument.Builder(
        Query.__recommendedDestinations_gin
      ).value(CompiledVariable("gin")).build(),
      CompiledArgument.Builder(
        Query.__recommendedDestinations_origin
      ).value(CompiledVariable("origin")).build()
    )).selections(recommendedDestinationFields).build()
  )

  /**
   * Returns the same rootFields instance on every read; nothing is rebuilt per call.
   */
  public val selections: List<CompiledSelection>
    get() = rootFields
}
