package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.HandicapSSRCategorySelections
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapCategory
import com.garneren.android.trinity.type.Order
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledGraphQL
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable

/**
 * Reads an order's prefilled handicaps: order, then prefilledHandicaps, then the HandicapCategory
 * fragment.
 */
public object PassengerDetailsPrefilledHandicapsQuerySelections {
  /**
   * "__typename" accompanies the fragment so its type condition can be checked.
   * HandicapSSRCategorySelections is also used by SaveSSRMutationSelections, so editing it changes
   * both operations.
   */
  private val handicapCategoryFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = CompiledGraphQL.b(GraphQLString.type)
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "HandicapCategory",
      possibleTypes = listOf("HandicapCategory")
    ).selections(HandicapSSRCategorySelections.selections).build()
  )

  /**
   * prefilledHandicaps takes no arguments; every input reaches it through order.
   */
  private val prefilledHandicapsSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "prefilledHandicaps",
      type = CompiledGraphQL.b(CompiledGraphQL.a(CompiledGraphQL.b(HandicapCategory.type)))
    ).selections(handicapCategoryFields).build()
  )

  /**
   * Uses the same four order arguments as the handicap values query.
   */
  private val orderSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "order",
      type = CompiledGraphQL.b(Order.type)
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
