/*
 * Describes the response of the query that fetches the conditions of a single deal, selected by
 * the dealID, context and origin variables. __root selects dealsOfferConditions, and
 * __offerConditions lists its duration, date and advance-purchase fields. Two date-interval shapes
 * hang off it: one booking interval and, for each travel connection, a list of travel intervals.
 * Leaf lists are declared first because the object's properties initialize top to bottom.
 */
package com.garneren.android.trinity.selections

import com.garneren.android.trinity.type.DateInterval
import com.garneren.android.trinity.type.DealsConnection
import com.garneren.android.trinity.type.DealsOfferConditions
import com.garneren.android.trinity.type.GraphQLID
import com.garneren.android.trinity.type.GraphQLInt
import com.garneren.android.trinity.type.GraphQLString
import com.garneren.android.trinity.type.Query
import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull

object DealsDetailsQuerySelections {
    /**
     * from and to are nullable strings, so either bound may be missing, and bookingDateInterval
     * itself is nullable as well.
     */
    private val __bookingDateInterval: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "from",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "to",
            type = GraphQLString.type
        ).build()
    )

    /**
     * This has the same shape as __bookingDateInterval but is a separate list, used only under
     * travelDateConnections.
     */
    private val __dateIntervals: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "from",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "to",
            type = GraphQLString.type
        ).build()
    )

    /**
     * connectionId is a non-null Int. dateIntervals is a non-null list of non-null intervals, so
     * every connection carries an interval list that may be empty but not null.
     */
    private val __travelDateConnections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "connectionId",
            type = GraphQLInt.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "dateIntervals",
            type = DateInterval.type.notNull().list().notNull()
        ).selections(
            selections = __dateIntervals
        ).build()
    )

    /**
     * Each duration comes as a number plus a separate unit string: minimumDuration with
     * minimumDurationUnit, maximumDuration with maximumDurationUnit, and advancePurchaseDuration
     * with advancePurchaseStayUnit. Each half is nullable on its own, so a number can arrive
     * without its unit.
     */
    private val __offerConditions: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "id",
            type = GraphQLID.type.notNull()
        ).build(),
        CompiledField.Builder(
            name = "bookingDateInterval",
            type = DateInterval.type
        ).selections(
            selections = __bookingDateInterval
        ).build(),
        CompiledField.Builder(
            name = "minimumDuration",
            type = GraphQLInt.type
        ).build(),
        CompiledField.Builder(
            name = "minimumDurationUnit",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "maximumDuration",
            type = GraphQLInt.type
        ).build(),
        CompiledField.Builder(
            name = "maximumDurationUnit",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "departureDate",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "returnDate",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "advancePurchaseText",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "advancePurchaseDuration",
            type = GraphQLInt.type
        ).build(),
        CompiledField.Builder(
            name = "advancePurchaseStayUnit",
            type = GraphQLString.type
        ).build(),
        CompiledField.Builder(
            name = "travelDateConnections",
            type = DealsConnection.type.notNull().list().notNull()
        ).selections(
            selections = __travelDateConnections
        ).build()
    )

    /**
     * The variable name dealID must match the operation's declared variable exactly, including its
     * capitals, even though the argument definition is named dealIdArgument. context and origin
     * bind the dealsOfferConditions-specific argument definitions from Query.
     */
    val __root: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "dealsOfferConditions",
            type = DealsOfferConditions.type.notNull()
        ).arguments(
            listOf(
                CompiledArgument.Builder(
                    Query.dealsOfferConditionsContextArgument
                ).value(
                    value = CompiledVariable("context")
                ).build(),
                CompiledArgument.Builder(
                    Query.dealIdArgument
                ).value(
                    value = CompiledVariable("dealID")
                ).build(),
                CompiledArgument.Builder(
                    Query.dealsOfferConditionsOriginArgument
                ).value(
                    value = CompiledVariable("origin")
                ).build()
            )
        ).selections(
            selections = __offerConditions
        ).build()
    )
}
