package com.garneren.mobile.android.homepage.model

/**
 * Timeline card telling where and until when the bags of a flight are dropped off, from the
 * boarding pass of that flight.
 *
 * @property flightCode carrier code and four-digit flight number the boarding pass was matched on
 */
data class BaggageDropOffTimelineCard(
    val flightCode: String,
    val terminal: String?,
    val baggageDropOffZone: String?,
    val baggageDropOffTime: String?,
) : HomeCard("BAGGAGE_DROP_OFF_$flightCode") {

    /**
     * What the timeline card shows of the drop-off: place, time limit and the spoken text.
     */
    data class BaggageCardInfo(
        val terminal: String?,
        val baggageDropOffZone: String?,
        val baggageDropOffTime: String?,
        val contentDescription: String?,
    )
}

