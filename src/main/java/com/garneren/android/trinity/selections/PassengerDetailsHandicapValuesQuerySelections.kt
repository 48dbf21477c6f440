/*
 * Describes the field tree for reading an order's accessibility request form. The order field is
 * selected by four variables: context, conversationStateId, customerId and orderId. Beneath it,
 * asrRequestForm takes a fifth variable, currentSSRs. The form's own fields come from the shared
 * AccessibilityRequestFormSelections fragment, so its contents are defined outside this object.
 * The lists are declared child first to suit Kotlin's in-order object initialization.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.AccessibilityRequestFormSelections
import com.garneren.android.trinity.type.AsrRequestForm
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Order
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable

public object PassengerDetailsHandicapValuesQuerySelections {
  /**
   * __typename is selected beside the fragment so the returned type can be matched against
   * typeCondition. Since possibleTypes lists only AsrRequestForm, the fragment's fields apply only
   * when __typename equals that name.
   */
  private val asrRequestFormFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "AsrRequestForm",
      possibleTypes = listOf("AsrRequestForm")
    ).selections(AccessibilityRequestFormSelections.__root).build()
  )

  /**
   * This argument is defined on Order, not on Query, so it sits one level below the root and binds
   * the currentSSRs variable.
   */
  private val asrRequestFormSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "asrRequestForm",
      type = AsrRequestForm.type.notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        Order.__asrRequestForm_currentSSRs
      ).value(CompiledVariable("currentSSRs")).build()
    )).selections(asrRequestFormFields).build()
  )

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
    )).selections(asrRequestFormSelections).build()
  )

  /**
   * The public entry point returns the order-rooted list.
   */
  public val selections: List<CompiledSelection>
    get() = orderSelections
}
