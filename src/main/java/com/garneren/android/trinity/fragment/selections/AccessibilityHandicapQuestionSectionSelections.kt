/*
 * Selects a question section: a required name, an optional description, a required groupValues
 * flag and a required list of questions, each question read through
 * AccessibilityServiceQuestionSelections.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLBoolean
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapQuestion
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object AccessibilityHandicapQuestionSectionSelections {
    /**
     * Like every nested object here, __typename precedes the spread of the shared question
     * fragment.
     */
    private val __handicapQuestions: List<CompiledSelection> = listOf(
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

    /**
     * description alone is nullable; the list is [HandicapQuestion!]!, so entries are never null
     * but the list may be empty. Declared last so the private list above is set when it is built.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "name",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "description",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "groupValues",
            type = GraphQLBoolean.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "handicapQuestions",
            type = HandicapQuestion.type.notNull().list().notNull()
        ).selections(
            selections = __handicapQuestions
        ).build()
    )
}
