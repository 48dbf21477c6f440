package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension

import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardHeaderData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardTimeSectionData

/**
 * Converts a FlightListCardData object into a FlightListCardHeaderData object for use in UI components.
 *
 * @return A FlightListCardHeaderData object containing relevant header information.
 */
internal fun FlightListCardData.toFlightListCardHeaderData(): FlightListCardHeaderData =
    FlightListCardHeaderData(
        airlineCode = airlineCode,
        airlineName = airlineName,
        extraAirlinesSize = numberOfDistinctAirlines - 1,
        hasTransfer = segmentList.any { it.hasTransfer },
        stopAtList = segmentList.flatMap { it.stopAtList },
        isCancelled = isCancelled,
    )

/**
 * Converts a FlightListCardData object into a FlightListCardTimeSectionData object for use in UI components.
 *
 * @return A FlightListCardTimeSectionData object containing all relevant flight timing information.
 */
internal fun FlightListCardData.toFlightListCardTimeSectionData(): FlightListCardTimeSectionData =
    FlightListCardTimeSectionData(
        departureTime = departureTime,
        flightDuration = flightDuration,
        arrivalTime = arrivalTime,
        departureDate = departureDate,
        inboundDateDifferenceInDays = inboundDateDifferenceInDays,
        scheduledLocalDepartureTime = scheduledLocalDepartureTime,
        scheduledLocalArrivalTime = scheduledLocalArrivalTime,
        isCancelled = isCancelled,
    )
