/*
 * Describes the response shape of a query that reads a customer's accessibility request form
 * through customerSettings. Control runs from __root through __customerSettings to
 * __asrRequestForm, which takes the form's own fields from AccessibilityRequestFormSelections. The
 * nested lists are declared first because object properties initialize top to bottom, and __root
 * can only refer to lists already built.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.AccessibilityRequestFormSelections
import com.garneren.android.trinity.type.AsrRequestForm
import com.garneren.android.trinity.type.CustomerSettings
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.notNull

object AccessibilityHandicapValuesQuerySelections {
    /**
     * __typename is selected next to the fragment so the runtime can match the returned type
     * against AsrRequestForm, the one possible type, before applying its fields.
     */
    private val __asrRequestForm: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "AsrRequestForm",
            possibleTypes = listOf(
                "AsrRequestForm"
            )
        ).selections(
            selections = AccessibilityRequestFormSelections.__root
        ).build()
    )

    private val __customerSettings: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "asrRequestForm",
            type = AsrRequestForm.type.notNull()
        ).selections(
            selections = __asrRequestForm
        ).build()
    )

    /**
     * Both arguments take their values from the operation variables named context and customerId
     * when the query runs, so these names must match the variables the operation declares. Because
     * arguments are part of the field, results for different values are kept apart in the cache.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "customerSettings",
            type = CustomerSettings.type.notNull()
        ).arguments(
            listOf(
                CompiledArgument.Builder(
                    Query.customerSettingsContextArgument
                ).value(
                    value = CompiledVariable("context")
                ).build(),
                CompiledArgument.Builder(
                    Query.customerSettingsCustomerIdArgument
                ).value(
                    value = CompiledVariable("customerId")
                ).build()
            )
        ).selections(
            selections = __customerSettings
        ).build()
    )
}
