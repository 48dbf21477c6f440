/*
 * Selects a handicap form category's id, code, name, enabled flag and two lists: its handicap form
 * SSRs and its additional SSRs. Each list item selects __typename and spreads another fragment's
 * __root, so an additional SSR brings in a question and its own SSR list through
 * AccessibilityAdditionalSSRSelections.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.AdditionalHandicapSSR
import com.garneren.android.trinity.type.GraphQLBoolean
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapFormSSR
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object AccessibilityCategorySelections {
    /**
     * Same shape as the handicapSSRs list in AccessibilityAdditionalSSRSelections; both reuse
     * AccessibilityServiceRequestSelections.__root.
     */
    private val __handicapSSRs: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapFormSSR",
            possibleTypes = listOf("HandicapFormSSR")
        ).selections(
            selections = AccessibilityServiceRequestSelections.__root
        ).build()
    )

    /**
     * Reading AccessibilityAdditionalSSRSelections.__root here initializes that object first if it
     * is not yet, so its own nested lists are ready before this one is built.
     */
    private val __additionalHandicapSSR: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "AdditionalHandicapSSR",
            possibleTypes = listOf("AdditionalHandicapSSR")
        ).selections(
            selections = AccessibilityAdditionalSSRSelections.__root
        ).build()
    )

    /**
     * Both lists are [Type!]!: the server must send a list, possibly empty, with no null entries;
     * enabled is a required Boolean and id uses the GraphQL ID type.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = GraphQLID.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "code",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "name",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "enabled",
            type = GraphQLBoolean.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "handicapSSRs",
            type = HandicapFormSSR.type.notNull().list().notNull()
        ).selections(
            selections = __handicapSSRs
        ).build(),
        CompiledField.Builder(
            name = "additionalHandicapSSR",
            type = AdditionalHandicapSSR.type.notNull().list().notNull()
        ).selections(
            selections = __additionalHandicapSSR
        ).build()
    )
}
