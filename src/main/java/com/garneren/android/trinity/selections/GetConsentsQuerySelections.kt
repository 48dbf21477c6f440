/*
 * Describes the fields requested by the consents query. The root field, customerSettings, is
 * chosen by the context and customerId variables and contains the consents list. The fields of
 * each consent item come from the CustomerConsentsSelections fragment list. The lists are nested
 * bottom-up so each exists before its parent references it, and selections exposes the root.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.CustomerConsentsSelections
import com.garneren.android.trinity.type.CustomerConsent
import com.garneren.android.trinity.type.CustomerSettings
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

public object GetConsentsQuerySelections {
  /**
   * __typename is selected next to the fragment because a GraphQL fragment applies only when an
   * object's runtime type matches its condition. The only possible type here is CustomerConsent,
   * so the fragment's fields apply to each consent item that reports that typename.
   */
  private val customerConsentFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "__typename",
      type = GraphQLString.type.notNull()
    ).build(),
    CompiledFragment.Builder(
      typeCondition = "CustomerConsent",
      possibleTypes = listOf(
      "CustomerConsent"
    )
    ).selections(CustomerConsentsSelections.selections).build(),
  )

  private val consentsFields: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "consents",
      type = CustomerConsent.type.notNull().list().notNull()
    ).selections(customerConsentFields).build(),
  )

  /**
   * Both arguments take their values from the operation variables context and customerId.
   */
  private val customerSettingsSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder(
      name = "customerSettings",
      type = CustomerSettings.type.notNull()
    ).arguments(listOf(
        CompiledArgument.Builder(Query.customerSettingsContextArgument).value(CompiledVariable("context")).build(),
        CompiledArgument.Builder(Query.customerSettingsCustomerIdArgument).value(CompiledVariable("customerId")).build()
      )).selections(consentsFields).build(),
  )

  public val selections: List<CompiledSelection>
    get() = customerSettingsSelections
}
