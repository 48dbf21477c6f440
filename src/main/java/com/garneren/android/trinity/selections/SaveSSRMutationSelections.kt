/*
 * Describes the response shape of a mutation that saves handicap SSR values. saveSSRValues takes
 * the context, customerId and handicapData variables and returns a list of handicap categories.
 * Each category's fields come from HandicapSSRCategorySelections, the same fragment the
 * prefilled-handicaps query uses, so both results share one field set. Child lists precede their
 * parents for in-order initialization.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.HandicapSSRCategorySelections
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapCategory
import com.garneren.android.trinity.type.Mutation
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable

public object SaveSSRMutationSelections {
  /**
   * __typename is paired with a fragment whose only possible type is HandicapCategory, so the
   * fragment's fields apply when the type name matches.
   */
  private val handicapCategoryFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "HandicapCategory",
      possibleTypes = listOf("HandicapCategory")
    ).selections(HandicapSSRCategorySelections.__root).build()
  )

  /**
   * The argument constants live on Mutation, not Query. The result is a non-null list with no null
   * entries, and it may be empty.
   */
  private val saveSSRValuesSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "saveSSRValues",
      type = HandicapCategory.type.notNull().list().notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        Mutation.__saveSSRValues_context
      ).value(CompiledVariable("context")).build(),
      CompiledArgument.Builder(
        Mutation.__saveSSRValues_customerId
      ).value(CompiledVariable("customerId")).build(),
      CompiledArgument.Builder(
        Mutation.__saveSSRValues_handicapData
      ).value(CompiledVariable("handicapData")).build()
    )).selections(handicapCategoryFields).build()
  )

  /**
   * Exposes the mutation's root list.
   */
  public val selections: List<CompiledSelection>
    get() = saveSSRValuesSelections
}
