/*
 * Describes for the Apollo runtime the fields read by a reusable fragment: a required id, code and
 * name, plus a list of question sections whose contents come from
 * AccessibilityHandicapQuestionSectionSelections. The nested list is declared above __root because
 * Kotlin initializes object properties top to bottom, so a forward reference would read null.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapQuestionSection
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object SSRSelections {
    /**
     * Each section also selects __typename, so the runtime can check it against
     * HandicapQuestionSection, the only possible type, before applying the nested fields.
     */
    private val __dataSections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapQuestionSection",
            possibleTypes = listOf(
                "HandicapQuestionSection"
            )
        ).selections(
            selections = AccessibilityHandicapQuestionSectionSelections.__root
        ).build()
    )

    /**
     * dataSections is a non-null list of non-null sections, so an empty list fits the type but a
     * null list or a null entry does not.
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
            name = "dataSections",
            type = HandicapQuestionSection.type.notNull().list().notNull()
        ).selections(
            selections = __dataSections
        ).build()
    )
}
