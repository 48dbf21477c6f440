/*
 * Describes the response of a query that fetches two banner lists, campaigns and partners, in one
 * request. Both root fields return the same CommercialBanner type, take the same context variable,
 * and select identical fields through the separate lists __campaigns and __partners, so a field
 * added to one list is not picked up by the other. The lists sit above __root because object
 * properties initialize in declaration order.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.type.CommercialBanner
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object CommercialBannerQuerySelections {
    /**
     * Seven fields are non-null, including the redirection URL and both image URLs. Only validFrom
     * and validTo may be null, so a banner can arrive without either bound of its validity window.
     */
    private val __campaigns: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = GraphQLID.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "title",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "eventValue",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "description",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "redirectionUrl",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "altImageUrl",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "imageUrl",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "validFrom",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "validTo",
            type = GraphQLString.type
        ).build()
    )

    /**
     * This holds the same nine fields in the same order as __campaigns, and each must be edited on
     * its own if partner banners are to expose the same data.
     */
    private val __partners: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = GraphQLID.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "title",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "eventValue",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "description",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "redirectionUrl",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "altImageUrl",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "imageUrl",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "validFrom",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "validTo",
            type = GraphQLString.type
        ).build()
    )

    /**
     * Each root field binds its own argument definition, campaignsContextArgument or
     * partnersContextArgument, to the one context variable, so both lists are always fetched for
     * the same context value and cached under it.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "campaigns",
            type = CommercialBanner.type.notNull().list().notNull()
        ).arguments(
            listOf(
                CompiledArgument.Builder(
                    Query.campaignsContextArgument
                ).value(
                    value = CompiledVariable("context")
                ).build()
            )
        ).selections(
            selections = __campaigns
        ).build(),
        CompiledField.Builder(
            name = "partners",
            type = CommercialBanner.type.notNull().list().notNull()
        ).arguments(
            listOf(
                CompiledArgument.Builder(
                    Query.partnersContextArgument
                ).value(
                    value = CompiledVariable("context")
                ).build()
            )
        ).selections(
            selections = __partners
        ).build()
    )
}
