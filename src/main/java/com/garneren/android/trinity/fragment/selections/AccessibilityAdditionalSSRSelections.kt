/*
 * Declares, as Apollo compiled selections, which fields a GraphQL fragment on an additional SSR
 * reads: code, name, one question and a list of handicap form SSRs. Each nested object selects
 * __typename and then spreads another selections object's __root, so the question and SSR fields
 * follow AccessibilityServiceQuestionSelections and AccessibilityServiceRequestSelections.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapFormSSR
import com.garneren.android.trinity.type.HandicapQuestion
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object AccessibilityAdditionalSSRSelections {
    /**
     * __typename comes first so the response's concrete type is known when the fragment spread is
     * matched.
     */
    private val __question: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapQuestion",
            possibleTypes = listOf("HandicapQuestion")
        ).selections(
            selections = AccessibilityServiceQuestionSelections.__root
        ).build()
    )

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
     * Declared after the private lists it references: object properties initialize top to bottom,
     * so placing __root first would capture nulls. handicapSSRs is [HandicapFormSSR!]!, a present
     * list with no null entries.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "code",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "name",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "question",
            type = HandicapQuestion.type.notNull()
        ).selections(
            selections = __question
        ).build(),
        CompiledField.Builder(
            name = "handicapSSRs",
            type = HandicapFormSSR.type.notNull().list().notNull()
        ).selections(
            selections = __handicapSSRs
        ).build()
    )
}
