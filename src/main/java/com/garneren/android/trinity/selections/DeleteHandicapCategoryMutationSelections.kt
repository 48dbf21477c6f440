/*
 * Describes the response of a mutation that deletes one handicap category, chosen by the
 * categoryCode variable, for a given customer and context. It returns the same shape as
 * DeleteAllHandicapsMutationSelections: a non-null list of non-null HandicapCategory items, each
 * read through HandicapSSRCategorySelections, so callers can handle both results the same way.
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

object DeleteHandicapCategoryMutationSelections {
    /**
     * The __typename field lets the runtime check each returned item against HandicapCategory, its
     * only possible type, before applying the fragment.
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
     * Unlike the delete-all mutation, this field binds deleteHandicapCategory-specific argument
     * definitions for context and customerId, plus categoryCode. Each argument takes its value
     * from the operation variable named in its CompiledVariable.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "deleteHandicapCategory",
            type = HandicapCategory.type.notNull().list().notNull()
        ).arguments(
            listOf(
                CompiledArgument.Builder(
                    Mutation.categoryCodeArgument
                ).value(
                    value = CompiledVariable("categoryCode")
                ).build(),
                CompiledArgument.Builder(
                    Mutation.deleteHandicapCategoryContextArgument
                ).value(
                    value = CompiledVariable("context")
                ).build(),
                CompiledArgument.Builder(
                    Mutation.deleteHandicapCategoryCustomerIdArgument
                ).value(
                    value = CompiledVariable("customerId")
                ).build()
            )
        ).selections(
            selections = __handicapCategory
        ).build()
    )
}
