/*
 * Models the three UI states of a flight-details view: error, loading, or success with timeline
 * items and a duration. Both duration fields default to null, one held as text and one as a
 * number.
 */
package com.garneren.mobile.android.ui.base.compose.components.flightdetails.model

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem

sealed class FlightDetailsState {
    data object Error : FlightDetailsState()
    data object Loading : FlightDetailsState()
    data class Success(
        val timelineSectionItems: List<TimelineSectionItem>,
        val duration: FlightDetailsDuration,
    ) : FlightDetailsState() {
        data class FlightDetailsDuration(
            val durationFromOrder: String? = null,
            val durationFromOffers: Long? = null,
        )
    }
}
