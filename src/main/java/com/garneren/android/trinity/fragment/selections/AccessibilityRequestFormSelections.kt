/*
 * Selects the top of an accessibility request form: only its required list of handicap categories,
 * each read through AccessibilityCategorySelections, which in turn pulls in SSRs, additional SSRs
 * and questions.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapFormCategory
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object AccessibilityRequestFormSelections {
    /**
     * Each category item selects __typename, then spreads the category fragment's __root.
     */
    private val __handicapCategories: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapFormCategory",
            possibleTypes = listOf("HandicapFormCategory")
        ).selections(
            selections = AccessibilityCategorySelections.__root
        ).build()
    )

    /**
     * The single field is [HandicapFormCategory!]!: a present list without null entries.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "handicapCategories",
            type = HandicapFormCategory.type.notNull().list().notNull()
        ).selections(
            selections = __handicapCategories
        ).build()
    )
}
