/*
 * Describes the field tree for reading the handicap categories already filled in on an order. The
 * order field takes context, conversationStateId, customerId and orderId. Its prefilledHandicaps
 * list takes no arguments, and each item's fields come from the shared
 * HandicapSSRCategorySelections fragment. The lists are declared from leaf to root so that each
 * parent finds its child initialized.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.HandicapSSRCategorySelections
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapCategory
import com.garneren.android.trinity.type.Order
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable

public object PassengerDetailsPrefilledHandicapsQuerySelections {
  /**
   * __typename lets the fragment's typeCondition be checked per item. The fragment applies only to
   * the single possible type, HandicapCategory.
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
   * prefilledHandicaps is [HandicapCategory!]!. No categories means an empty list, never null.
   */
  private val prefilledHandicapsSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "prefilledHandicaps",
      type = HandicapCategory.type.notNull().list().notNull()
    ).selections(handicapCategoryFields).build()
  )

  /**
   * Same four order arguments and variable names as the other order queries, bound here to a
   * different child selection.
   */
  private val orderSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "order",
      type = Order.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        Query.__order_context
      ).value(CompiledVariable("context")).build(),
      CompiledArgument.Builder(
        Query.__order_conversationStateId
      ).value(CompiledVariable("conversationStateId")).build(),
      CompiledArgument.Builder(
        Query.__order_customerId
      ).value(CompiledVariable("customerId")).build(),
      CompiledArgument.Builder(
        Query.__order_orderId
      ).value(CompiledVariable("orderId")).build()
    )).selections(prefilledHandicapsSelections).build()
  )

  public val selections: List<CompiledSelection>
    get() = orderSelections
}
