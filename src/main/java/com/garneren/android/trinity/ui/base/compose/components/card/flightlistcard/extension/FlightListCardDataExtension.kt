package com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.extension

import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardHeaderData
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.model.FlightListCardTimeSectionData

/**
 * Method which construct FlightListCardHeaderData object from a FlightListData object
 * @receiver[FlightListCardData] the object you use to calculate properties of the FlightListCardHeaderData to return
 * @return [FlightListCardHeaderData] the object initialized by data from the [FlightListCardData] calculated fields
 */
fun FlightListCardData.toFlightListCardHeaderData(): FlightListCardHeaderData =
    FlightListCardHeaderData(
        airlineCode = airlineCode,
        extraAirlinesSize = numberOfDistinctAirlines - 1,
        hasTransfer = segmentList.any { segment ->
            segment.isNextAirportSameAsPrevious
        },
        stopAtList = mutableListOf<String>().apply {
            // Stop codes of every segment are concatenated in segment order and duplicates are
            // kept. For example, segments with stops [A] and [B, A] give [A, B, A]. An empty
            // segmentList gives an empty list.
            segmentList.forEach {
                // A segment with no stops adds nothing, so only segments that have stops
                // contribute codes.
                addAll(it.stopAtList)
            }
        }
    )

/**
 * Method which construct FlightListCardTimeSectionData object from a FlightListData object
 * @receiver[FlightListCardData] the object you use to calculate properties of the FlightListCardTimeSectionData to return
 * @return [FlightListCardTimeSectionData] the object initialized by data from the [FlightListCardData] calculated fields
 */
fun FlightListCardData.toFlightListCardTimeSectionData(): FlightListCardTimeSectionData =
    FlightListCardTimeSectionData(
        departureTime = departureTime,
        flightDuration = flightDuration,
        arrivalTime = arrivalTime,
        departureDate = departureDate,
        inboundDateDifferenceInDays = inboundDateDifferenceInDays
    )
