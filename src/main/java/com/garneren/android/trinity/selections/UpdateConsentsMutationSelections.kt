/*
 * Describes the response shape of a mutation that updates customer consents. updateConsents takes
 * the context, customerId and input variables and returns a list of consents. Each consent's
 * fields come from the shared CustomerConsentsSelections fragment, applied when the item's
 * __typename is CustomerConsent. Lists are declared leaf first so the parent sees an initialized
 * child.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.CustomerConsentsSelections
import com.garneren.android.trinity.type.CustomerConsent
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Mutation
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable

public object UpdateConsentsMutationSelections {
  /**
   * __typename is selected with the fragment so its type condition can be checked per item. Only
   * CustomerConsent can match.
   */
  private val customerConsentFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "CustomerConsent",
      possibleTypes = listOf("CustomerConsent")
    ).selections(CustomerConsentsSelections.selections).build()
  )

  /**
   * The input variable carries the update payload. The returned [CustomerConsent!]! may be empty
   * but never holds a null entry.
   */
  private val updateConsentsSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "updateConsents",
      type = CustomerConsent.type.notNull().list().notNull()
    ).arguments(listOf(
      CompiledArgument.Builder(
        Mutation.__updateConsents_context
      ).value(CompiledVariable("context")).build(),
      CompiledArgument.Builder(
        Mutation.__updateConsents_customerId
      ).value(CompiledVariable("customerId")).build(),
      CompiledArgument.Builder(
        Mutation.__updateConsents_input
      ).value(CompiledVariable("input")).build()
    )).selections(customerConsentFields).build()
  )

  /**
   * Returns the single-field root list for this mutation.
   */
  public val selections: List<CompiledSelection>
    get() = updateConsentsSelections
}
