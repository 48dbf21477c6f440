/*
 * Selects a link's required title and href. AccessibilityServiceRequestSelections applies it to
 * learnMoreLink when the object's __typename is SSRLearningMoreLink.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLString
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.notNull

object LearningMoreLinkSelections {
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "title",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "href",
            type = GraphQLString.type.notNull()
        ).build()
    )
}
