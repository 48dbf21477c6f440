/*
 * Selects a handicap SSR category: its required name, code and max count, and its ssrs list. Each
 * ssrs element is read through SSRSelections.__root, once __typename shows it is a HandicapSSR.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLInt
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.HandicapSSR
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object HandicapSSRCategorySelections {
    /**
     * Sub-selection for each ssrs element. It is declared above __root because object properties
     * initialize in order and __root reads this list.
     */
    private val __ssrs: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "HandicapSSR",
            possibleTypes = listOf("HandicapSSR")
        ).selections(
            selections = SSRSelections.__root
        ).build()
    )

    /**
     * ssrs is [HandicapSSR!] with no outer notNull(): the list itself may be null, but no element
     * in it may be.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "name",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "code",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "max",
            type = GraphQLInt.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "ssrs",
            type = HandicapSSR.type.notNull().list()
        ).selections(
            selections = __ssrs
        ).build()
    )
}
