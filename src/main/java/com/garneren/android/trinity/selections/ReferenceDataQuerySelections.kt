/*
 * Describes a reference-data query with two root fields, referenceData and dealReferenceData. Both
 * are of the ReferenceData type and both are bound to the same context variable. Each selects id,
 * market, an optional defaultLocation, a locations list and a cabinClasses list. Locations take
 * their fields from the ReferenceLocationSelections fragment and cabin classes from the
 * CabinClassListSelections fragment. The deal-prefixed lists match the plain ones field for field
 * but are separate instances, and every list is declared before the parent that nests it.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.CabinClassListSelections
import com.garneren.android.trinity.fragment.selections.ReferenceLocationSelections
import com.garneren.android.trinity.type.CabinClass
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Query
import com.garneren.android.trinity.type.ReferenceData
import com.garneren.android.trinity.type.SearchItemLocation
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable

public object ReferenceDataQuerySelections {
  /**
   * Wrapper for the single default location. __typename is selected so the SearchItemLocation
   * fragment can be matched, and ReferenceLocationSelections supplies the actual fields.
   */
  private val defaultLocationFragmentFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "SearchItemLocation",
      possibleTypes = listOf("SearchItemLocation")
    ).selections(ReferenceLocationSelections.selections).build()
  )

  /**
   * Same content as defaultLocationFragmentFields but applied to each element of the locations
   * list. It is a distinct list, so changing one leaves the other as it was.
   */
  private val locationFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "SearchItemLocation",
      possibleTypes = listOf("SearchItemLocation")
    ).selections(ReferenceLocationSelections.selections).build()
  )

  /**
   * Cabin class wrapper. The fragment applies only when __typename is CabinClass and pulls its
   * fields from CabinClassListSelections.
   */
  private val cabinClassFragmentFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "CabinClass",
      possibleTypes = listOf("CabinClass")
    ).selections(CabinClassListSelections.selections).build()
  )

  /**
   * id and market are non-null. defaultLocation may be null as a whole, and then its fragment is
   * never applied. locations and cabinClasses are [T!]!, so each may be empty but may not be null
   * or contain nulls.
   */
  private val referenceDataFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "market",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "defaultLocation",
      type = SearchItemLocation.type
    ).selections(defaultLocationFragmentFields).build(),
    CompiledField.Builder(
      name = "locations",
      type = SearchItemLocation.type.notNull().list().notNull()
    ).selections(locationFields).build(),
    CompiledField.Builder(
      name = "cabinClasses",
      type = CabinClass.type.notNull().list().notNull()
    ).selections(cabinClassFragmentFields).build()
  )

  /**
   * Counterpart of defaultLocationFragmentFields for dealReferenceData, with the same type
   * condition and fragment.
   */
  private val dealDefaultLocationFragmentFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "SearchItemLocation",
      possibleTypes = listOf("SearchItemLocation")
    ).selections(ReferenceLocationSelections.selections).build()
  )

  /**
   * Counterpart of locationFields for the deal locations list.
   */
  private val dealLocationFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "SearchItemLocation",
      possibleTypes = listOf("SearchItemLocation")
    ).selections(ReferenceLocationSelections.selections).build()
  )

  /**
   * Counterpart of cabinClassFragmentFields for the deal cabin classes.
   */
  private val dealCabinClassFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "CabinClass",
      possibleTypes = listOf("CabinClass")
    ).selections(CabinClassListSelections.selections).build()
  )

  /**
   * Field set matching referenceDataFields one to one. Because it is held separately, a field
   * added to the plain set does not appear here unless it is added here too.
   */
  private val dealReferenceDataFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "id",
      type = GraphQLID.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "market",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledField.Builder(
      name = "defaultLocation",
      type = SearchItemLocation.type
    ).selections(dealDefaultLocationFragmentFields).build(),
    CompiledField.Builder(
      name = "locations",
      type = SearchItemLocation.type.notNull().list().notNull()
    ).selections(dealLocationFields).build(),
    CompiledField.Builder(
      name = "cabinClasses",
      type = CabinClass.type.notNull().list().notNull()
    ).selections(dealCabinClassFields).build()
  )

  /**
   * Both fields read the one "context" variable, so a single value drives both results, although
   * each uses its own argument constant. Their types come from ReferenceData.referenceDataType,
   * and they are returned under different field names, so the two results sit side by side.
   */
  private val rootFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "referenceData",
      type = ReferenceData.referenceDataType.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        Query.__referenceData_context
      ).value(CompiledVariable("context")).build()
    )).selections(referenceDataFields).build(),
    CompiledField.Builder(
      name = "dealReferenceData",
      type = ReferenceData.referenceDataType.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        Query.__dealReferenceData_context
      ).value(CompiledVariable("context")).build()
    )).selections(dealReferenceDataFields).build()
  )

  /**
   * Returns the two-field root list; the instance is the same on every read.
   */
  public val selections: List<CompiledSelection>
    get() = rootFields
}
