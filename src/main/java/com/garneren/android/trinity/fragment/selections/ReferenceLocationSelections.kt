/*
 * Selects a reference location: code, type and title are required strings, while subTitle and
 * secondaryLabel may be null. As in CabinClassListSelections and CustomerConsentsSelections, the
 * list is public as selections rather than __root.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLString
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.notNull

object ReferenceLocationSelections {
    /**
     * Only scalar fields are listed, so no __typename or fragment entry appears.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "code",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "type",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "title",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "subTitle",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "secondaryLabel",
            type = GraphQLString.type
        ).build()
    )
}
