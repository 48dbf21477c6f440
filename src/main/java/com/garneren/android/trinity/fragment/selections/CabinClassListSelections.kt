/*
 * Selects a cabin class entry's two required strings, class code and class name. The list is
 * exposed as selections, not as __root.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLString
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.notNull

object CabinClassListSelections {
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "classCode",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "className",
            type = GraphQLString.type.notNull()
        ).build()
    )
}
