/*
 * Describes the fields requested by the flight content query. It has one root field,
 * operationalFlight, selected by four variables, and the flight's content is grouped by cabin
 * class, then by content category, then by subcategory. Each level's list is declared above the
 * level that nests it. Kotlin runs object property initializers in order, so a parent declared
 * first would read a child that is not yet initialized. The public selections getter returns the
 * prebuilt root list.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.type.ContentCabinClass
import com.garneren.android.trinity.type.ContentCategory
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.OperationalFlight
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

public object FlightContentQuerySelections {
  /**
   * The last level of the category tree. A subcategory selects the same scalar fields as a
   * category but no further subcategories. The selection therefore stops two ContentCategory
   * levels deep, even though the type itself can nest further.
   */
  private val subcategoryFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "code",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "imageUrl",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "highlights",
      type = GraphQLString.type.notNull().list().notNull()
    ).build(),
  )

  /**
   * Top-level categories for each cabin class. Highlights is a non-null list of non-null strings,
   * so it may be empty but never contains null.
   */
  private val contentCategoryFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "code",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "title",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "description",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "imageUrl",
      type = GraphQLString.type
    ).build(),
    CompiledField.Builder(
      name = "highlights",
      type = GraphQLString.type.notNull().list().notNull()
    ).build(),
    CompiledField.Builder(
      name = "subcategories",
      type = ContentCategory.type.notNull().list().notNull()
    ).selections(subcategoryFields).build(),
  )

  /**
   * Each cabin class pairs its required id and code with its list of content categories.
   */
  private val cabinClassFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "code",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "contentCategories",
      type = ContentCategory.type.notNull().list().notNull()
    ).selections(contentCategoryFields).build(),
  )

  /**
   * The flight object selects only its id and its cabin classes.
   */
  private val flightFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "contentCabinClasses",
      type = ContentCabinClass.type.notNull().list().notNull()
    ).selections(cabinClassFields).build(),
  )

  /**
   * All four arguments read operation variables: airlineCode, context, departureDate and
   * flightNumber. Which flight is returned therefore depends only on the variables supplied at run
   * time.
   */
  private val flightContentSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "operationalFlight",
      type = OperationalFlight.type.notNull()
    ).arguments(listOf(
        CompiledArgument.Builder(Query.airlineCodeArgument).value(CompiledVariable("airlineCode")).build(),
        CompiledArgument.Builder(Query.operationalFlightContextArgument).value(CompiledVariable("context")).build(),
        CompiledArgument.Builder(Query.departureDateArgument).value(CompiledVariable("departureDate")).build(),
        CompiledArgument.Builder(Query.flightNumberArgument).value(CompiledVariable("flightNumber")).build()
      )).selections(flightFields).build(),
  )

  public val selections: List<CompiledSelection>
    get() = flightContentSelections
}
