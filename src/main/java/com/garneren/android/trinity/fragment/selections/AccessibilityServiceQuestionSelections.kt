/*
 * Selects a handicap question: required code, name, type and mandatory flag, optional value and
 * unit, and two optional warnings. Both warnings select __typename and then spread
 * AccessibilityServiceWarningSelections.__root, so they carry the same fields and differ only in
 * which response field fills them.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLBoolean
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapWarning
import com.garneren.android.trinity.type.QuestionType
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.notNull

object AccessibilityServiceQuestionSelections {
    /**
     * Sub-selection for the warningFalse field; its nullable HandicapWarning type means the whole
     * warning may be absent.
     */
    private val __warningFalse: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapWarning",
            possibleTypes = listOf("HandicapWarning")
        ).selections(
            selections = AccessibilityServiceWarningSelections.__root
        ).build()
    )

    /**
     * Built exactly like __warningFalse but kept as its own list for the warningTrue field.
     */
    private val __warningTrue: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapWarning",
            possibleTypes = listOf("HandicapWarning")
        ).selections(
            selections = AccessibilityServiceWarningSelections.__root
        ).build()
    )

    /**
     * type uses the QuestionType schema type rather than a plain string, so its values come from
     * that type's definition; value and unit are nullable strings. Both private lists are declared
     * above, since object properties initialize in order.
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
            name = "value",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "type",
            type = QuestionType.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "unit",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "mandatory",
            type = GraphQLBoolean.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "warningFalse",
            type = HandicapWarning.type
        ).selections(
            selections = __warningFalse
        ).build(),
        CompiledField.Builder(
            name = "warningTrue",
            type = HandicapWarning.type
        ).selections(
            selections = __warningTrue
        ).build()
    )
}
