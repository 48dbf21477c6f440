/*
 * Selects one warning's required severity enum and its optional title and message.
 * AccessibilityServiceRequestSelections applies it to each element of its warnings list.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.SeverityLevel
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.notNull

object AccessibilityServiceWarningSelections {
    /**
     * Severity is the only non-null field, so a warning may arrive with neither title nor message.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "severity",
            type = SeverityLevel.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "title",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "message",
            type = GraphQLString.type
        ).build()
    )
}
