/*
 * Describes the response of a mutation that deletes all of a customer's handicap categories and
 * returns a list of categories. Each item is read through HandicapSSRCategorySelections, as in the
 * saved-handicaps query. The fragment list is declared before __root because object properties
 * initialize in order.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.fragment.selections.HandicapSSRCategorySelections
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapCategory
import com.garneren.android.trinity.type.Mutation
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object DeleteAllHandicapsMutationSelections {
    /**
     * __typename is read alongside the fragment so the runtime can confirm that each item is a
     * HandicapCategory before applying the fragment's fields.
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
     * context and customerId come from the operation variables of those names. The result is a
     * non-null list of non-null categories, so an empty result must be an empty list.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "deleteAllHandicaps",
            type = HandicapCategory.type.notNull().list().notNull()
        ).arguments(
            listOf(
                CompiledArgument.Builder(
                    Mutation.contextArgument
                ).value(
                    value = CompiledVariable("context")
                ).build(),
                CompiledArgument.Builder(
                    Mutation.customerIdArgument
                ).value(
                    value = CompiledVariable("customerId")
                ).build()
            )
        ).selections(
            selections = __handicapCategory
        ).build()
    )
}
