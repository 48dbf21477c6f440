/*
 * Describes the response shape of a query that lists a customer's saved handicap categories.
 * __root selects customerSettings, bound to the context and customerId variables, and __handicaps
 * selects its handicaps list. Each entry is filled by HandicapSSRCategorySelections, the same
 * fragment both delete mutations use, so all three operations read categories with the same
 * fields.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.HandicapSSRCategorySelections
import com.garneren.android.trinity.type.CustomerSettings
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapCategory
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object AccessibilitySavedHandicapsQuerySelections {
    /**
     * Each category's __typename lets the runtime confirm it is a HandicapCategory, the only
     * possible type, before applying the fragment's fields.
     */
    private val __handicapCategory: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapCategory",
            possibleTypes = listOf(
                "HandicapCategory"
            )
        ).selections(
            selections = HandicapSSRCategorySelections.__root
        ).build()
    )

    /**
     * handicaps is a non-null list of non-null categories, so an empty list matches the type while
     * a null list or a null entry does not.
     */
    private val __handicaps: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "handicaps",
            type = HandicapCategory.type.notNull().list().notNull()
        ).selections(
            selections = __handicapCategory
        ).build()
    )

    /**
     * The private lists are declared above __root because object properties initialize in order,
     * and a forward reference would capture null.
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
            selections = __handicaps
        ).build()
    )
}
