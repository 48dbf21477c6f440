/*
 * Each comparator sorts FlightInformation by one key (carrier rank, connection duration, price,
 * first departure or last arrival) and returns the sign from compareValues, so it can be combined
 * with others or passed to sortedWith.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.findConnectionProduct
import java.time.LocalDateTime
import kotlin.math.ceil

/**
 * Filter items in comparing rank of their airlines
 */
val airlineComparator = AirlineComparator()

/**
 * Filter items in comparing their connections duration
 */
val connectionComparator: Comparator<FlightInformation> =
    Comparator { first, second ->
        compareValues(
            first.connection.duration, second.connection.duration
        )
    }

/**
 * Filter items in comparing their product prices
 */
val priceComparator: Comparator<FlightInformation> =
    Comparator { first, second ->
        val firstPrice = when (first.flowType) {
            // For ABT, the total in miles of the connection's product is used, else that of the
            // whole product, else 0.0, then rounded up, so 120.2 and 120.9 both become 121.0 and
            // tie.
            FlowType.ABT -> ceil(
                first.flightProduct.findConnectionProduct(first.connectionIndex)?.priceInMiles?.totalPrice
                    ?: first.flightProduct.priceInMiles?.totalPrice ?: 0.0
            )

            // The remaining flows use adjustedDisplayPrice with the same fallbacks, so an item
            // with no price sorts as 0.0, ahead of priced ones.
            FlowType.EBT,
            FlowType.DOCT,
            FlowType.SUB,
            FlowType.UM,
            FlowType.UM_OPTIONAL -> ceil(
                first.flightProduct.findConnectionProduct(first.connectionIndex)?.price?.adjustedDisplayPrice
                    ?: first.flightProduct.price?.adjustedDisplayPrice ?: 0.0
            )
        }
        // The second item is priced through its own flowType, independently of the first.
        val secondPrice = when (second.flowType) {
            FlowType.ABT -> ceil(
                second.flightProduct.findConnectionProduct(second.connectionIndex)?.priceInMiles?.totalPrice
                    ?: second.flightProduct.priceInMiles?.totalPrice ?: 0.0
            )

            FlowType.EBT,
            FlowType.DOCT,
            FlowType.SUB,
            FlowType.UM,
            FlowType.UM_OPTIONAL -> ceil(
                second.flightProduct.findConnectionProduct(second.connectionIndex)?.price?.adjustedDisplayPrice
                    ?: second.flightProduct.price?.adjustedDisplayPrice ?: 0.0
            )
        }

        compareValues(firstPrice, secondPrice)
    }

/**
 * Filter items in comparing their departure dates
 */
val departureComparator: Comparator<FlightInformation> =
    Comparator { first, second ->
        val dateTime1 = LocalDateTime.parse(first.connection.segments.firstOrNull()?.departureDateTime)
        // Departure comes from the first segment; LocalDateTime.parse needs ISO local date-time
        // text and otherwise throws DateTimeParseException out of the sort.
        val dateTime2 = LocalDateTime.parse(second.connection.segments.firstOrNull()?.departureDateTime)
        compareValues(dateTime1, dateTime2)
    }

/**
 * Filter items in comparing their arrival dates
 */
val arrivalComparator: Comparator<FlightInformation> =
    Comparator { first, second ->
        val dateTime1 = LocalDateTime.parse(first.connection.segments.lastOrNull()?.arrivalDateTime)
        // Arrival comes from the last segment, so a multi-leg connection is ordered by when its
        // final leg lands.
        val dateTime2 = LocalDateTime.parse(second.connection.segments.lastOrNull()?.arrivalDateTime)
        compareValues(dateTime1, dateTime2)
    }
