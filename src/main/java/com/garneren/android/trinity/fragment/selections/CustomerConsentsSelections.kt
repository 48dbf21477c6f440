/*
 * Selects one customer consent: a required id, code and consentGiven flag, plus an optional name
 * and description. All fields are scalars, so unlike the files with object fields there is no
 * __typename entry or nested fragment.
 */
package com.garneren.android.trinity.fragment.selections

import com.garneren.android.trinity.type.GraphQLBoolean
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLString
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.notNull

object CustomerConsentsSelections {
    /**
     * name and description may be null in the response, so a consent may be identified only by its
     * id and code.
     */
    val selections: List<CompiledSelection> = listOf(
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
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "description",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "consentGiven",
            type = GraphQLBoolean.type.notNull()
        ).build()
    )
}
