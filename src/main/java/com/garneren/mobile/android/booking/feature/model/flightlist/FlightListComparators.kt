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
    Comparator { p0, p1 ->
        compareValues(
            p0.connection.duration, p1.connection.duration
        )
    }

/**
 * Filter items in comparing their product prices
 */
val priceComparator: Comparator<FlightInformation> =
    Comparator { p0, p1 ->
        val priceP0 = when (p0.flowType) {
            // ABT compares miles: the connection's own product first, then the whole product, then
            // 0.0. ceil makes 12.2 and 12.8 both 13, so they tie.
            FlowType.ABT -> ceil(
                p0.flightProduct.findConnectionProduct(p0.connectionIndex)?.priceInMiles?.totalPrice
                    ?: p0.flightProduct.priceInMiles?.totalPrice ?: 0.0
            )

            // Other flows compare adjusted display price with the same fallback order.
            FlowType.EBT,
            FlowType.DOCT,
            FlowType.SUB,
            FlowType.UM,
            FlowType.UM_OPTIONAL -> ceil(
                p0.flightProduct.findConnectionProduct(p0.connectionIndex)?.price?.adjustedDisplayPrice
                    ?: p0.flightProduct.price?.adjustedDisplayPrice ?: 0.0
            )
        }
        val priceP1 = when (p1.flowType) {
            FlowType.ABT -> ceil(
                p1.flightProduct.findConnectionProduct(p1.connectionIndex)?.priceInMiles?.totalPrice
                    ?: p1.flightProduct.priceInMiles?.totalPrice ?: 0.0
            )

            FlowType.EBT,
            FlowType.DOCT,
            FlowType.SUB,
            FlowType.UM,
            FlowType.UM_OPTIONAL -> ceil(
                p1.flightProduct.findConnectionProduct(p1.connectionIndex)?.price?.adjustedDisplayPrice
                    ?: p1.flightProduct.price?.adjustedDisplayPrice ?: 0.0
            )
        }

        // Prices of different flow types are compared as plain numbers.
        compareValues(priceP0, priceP1)
    }

/**
 * Filter items in comparing their departure dates
 */
val departureComparator: Comparator<FlightInformation> =
    Comparator { p0, p1 ->
        val dateTime1 = LocalDateTime.parse(p0.connection.segments.firstOrNull()?.departureDateTime)
        // There is no fallback here: an empty segment list or an unparsable date-time throws
        // instead of sorting.
        val dateTime2 = LocalDateTime.parse(p1.connection.segments.firstOrNull()?.departureDateTime)
        compareValues(dateTime1, dateTime2)
    }

/**
 * Filter items in comparing their arrival dates
 */
val arrivalComparator: Comparator<FlightInformation> =
    Comparator { p0, p1 ->
        val dateTime1 = LocalDateTime.parse(p0.connection.segments.lastOrNull()?.arrivalDateTime)
        // Arrival uses the last segment, so connecting flights sort by final arrival time.
        val dateTime2 = LocalDateTime.parse(p1.connection.segments.lastOrNull()?.arrivalDateTime)
        compareValues(dateTime1, dateTime2)
    }
