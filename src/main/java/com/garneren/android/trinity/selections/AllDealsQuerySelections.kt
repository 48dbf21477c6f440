/*
 * Describes the response shape of the deals overview query as a four-level tree that the Apollo
 * runtime walks when parsing and caching results. __root selects dealsOverview with four
 * variable-bound arguments, and __allDeals selects its list of regions. __deals gives each
 * region's code, name, id and offers, __offer gives each offer's price and trip details, and
 * __destination gives the offer's optional location. The lists are declared leaf first because
 * Kotlin initializes object properties top to bottom, so each list can only refer to lists above
 * it.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.type.DealsOffer
import com.garneren.android.trinity.type.DealsOverview
import com.garneren.android.trinity.type.DealsRegion
import com.garneren.android.trinity.type.GraphQLBoolean
import com.garneren.android.trinity.type.GraphQLFloat
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLInt
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Location
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object AllDealsQuerySelections {
    /**
     * Only id is non-null here. Every other location field is nullable, so code that reads a
     * destination must handle a missing airport, city, country or image value.
     */
    private val __destination: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "airportCode",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "airportName",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "cityCode",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "cityName",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "countryCode",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "countryName",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "id",
            type = GraphQLID.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "imageUrl",
            type = GraphQLString.type
        ).build()
    )

    /**
     * id is one of the few non-null fields here. Price, currency, durations, connection count and
     * destination may all be null, and when destination is null its nested selection is skipped.
     */
    private val __offer: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "currency",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "durationHours",
            type = GraphQLInt.type
        ).build(),
        CompiledField.Builder(
            name = "durationMinutes",
            type = GraphQLInt.type
        ).build(),
        CompiledField.Builder(
            name = "dealsConditionsUrl",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "isPromoFare",
            type = GraphQLBoolean.type
        ).build(),
        CompiledField.Builder(
            name = "numberOfConnections",
            type = GraphQLInt.type
        ).build(),
        CompiledField.Builder(
            name = "price",
            type = GraphQLFloat.type
        ).build(),
        CompiledField.Builder(
            name = "tripTypeCode",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "tripTypeLabel",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "destination",
            type = Location.type
        ).selections(
            selections = __destination
        ).build()
    )

    /**
     * A region's code, name and id are required. deals is a non-null list of non-null offers, so a
     * region without offers must be sent as an empty list to match the type.
     */
    private val __deals: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "code",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "name",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "id",
            type = GraphQLString.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "deals",
            type = DealsOffer.type.notNull().list().notNull()
        ).selections(
            selections = __offer
        ).build()
    )

    /**
     * allDeals is the only field selected on dealsOverview, so the overview object contributes
     * nothing but this list of regions.
     */
    private val __allDeals: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "allDeals",
            type = DealsRegion.type.notNull().list().notNull()
        ).selections(
            selections = __deals
        ).build()
    )

    /**
     * The four arguments read the variables commercialCabin, context, origin and zoneCode when the
     * query runs, and these names must match the operation's declared variables. Because arguments
     * are part of the cached field, each combination of values is stored separately.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "dealsOverview",
            type = DealsOverview.type.notNull()
        ).arguments(
            listOf(
                CompiledArgument.Builder(
                    Query.commercialCabinArgument
                ).value(
                    value = CompiledVariable("commercialCabin")
                ).build(),
                CompiledArgument.Builder(
                    Query.dealsOverviewContextArgument
                ).value(
                    value = CompiledVariable("context")
                ).build(),
                CompiledArgument.Builder(
                    Query.dealsOverviewOriginArgument
                ).value(
                    value = CompiledVariable("origin")
                ).build(),
                CompiledArgument.Builder(
                    Query.zoneCodeArgument
                ).value(
                    value = CompiledVariable("zoneCode")
                ).build()
            )
        ).selections(
            selections = __allDeals
        ).build()
    )
}
