/*
 * Declares, as Apollo compiled selections, the fields the accessibility service request fragment
 * reads: five required scalars (id, code, name, enabled, shouldDisplay), two optional objects, one
 * optional string and two required lists of objects. Each object field gets a private
 * sub-selection that asks for __typename and then applies another selections object's __root
 * inside a fragment whose only possible type matches the field's type. Those nested field lists
 * (link, question, warning, question section) are therefore defined once and shared with any other
 * fragment that uses them.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLBoolean
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapQuestion
import com.garneren.android.trinity.type.HandicapQuestionSection
import com.garneren.android.trinity.type.HandicapWarning
import com.garneren.android.trinity.type.SSRLearningMoreLink
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object AccessibilityServiceRequestSelections {
    /**
     * Sub-selection for learnMoreLink. The single possible type means the fragment applies
     * whenever __typename is SSRLearningMoreLink. This property must stay above __root, because
     * object properties initialize in declaration order and __root reads it.
     */
    private val __learnMoreLink: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "SSRLearningMoreLink",
            possibleTypes = listOf("SSRLearningMoreLink")
        ).selections(
            selections = LearningMoreLinkSelections.__root
        ).build()
    )

    /**
     * Sub-selection for handicapCondition. It reuses AccessibilityServiceQuestionSelections.__root
     * for a HandicapQuestion, with __typename selected first so the runtime can match the type
     * condition.
     */
    private val __handicapCondition: List<CompiledSelection> = listOf(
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
     * Sub-selection applied to each element of warnings. The warning fields come from
     * AccessibilityServiceWarningSelections.__root.
     */
    private val __warnings: List<CompiledSelection> = listOf(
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
     * Sub-selection applied to each element of handicapQuestionSection. The section fields come
     * from AccessibilityHandicapQuestionSectionSelections.__root.
     */
    private val __handicapQuestionSection: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapQuestionSection",
            possibleTypes = listOf("HandicapQuestionSection")
        ).selections(
            selections = AccessibilityHandicapQuestionSectionSelections.__root
        ).build()
    )

    /**
     * warnings and handicapQuestionSection are typed [T!]!: the list must be present and hold no
     * nulls, though it may be empty. learnMoreLink, handicapCondition and
     * additionalHandicapQuestion may be null.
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
            name = "shouldDisplay",
            type = GraphQLBoolean.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "learnMoreLink",
            type = SSRLearningMoreLink.type
        ).selections(
            selections = __learnMoreLink
        ).build(),
        CompiledField.Builder(
            name = "handicapCondition",
            type = HandicapQuestion.type
        ).selections(
            selections = __handicapCondition
        ).build(),
        CompiledField.Builder(
            name = "additionalHandicapQuestion",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "warnings",
            type = HandicapWarning.type.notNull().list().notNull()
        ).selections(
            selections = __warnings
        ).build(),
        CompiledField.Builder(
            name = "handicapQuestionSection",
            type = HandicapQuestionSection.type.notNull().list().notNull()
        ).selections(
            selections = __handicapQuestionSection
        ).build()
    )
}
