/*
 * Maps each flight-list sort type to the label that analytics events report.
 */
package com.garneren.mobile.android.bookingflow_ui.analytics.usecase

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType

@StabilityInferred(parameters = 0)
class FlightListEventParamUseCase {

    /**
     * Price, departure, arrival and airline have their own labels, and every other sort type
     * reports duration.
     */
    fun getSortingParamValue(flightListSortingType: FlightListSortingType): String = when (flightListSortingType) {
        FlightListSortingType.PRICE -> "price"
        FlightListSortingType.DEPARTURE_TIME -> "departure"
        FlightListSortingType.ARRIVAL_TIME -> "arrival"
        FlightListSortingType.AIRLINE -> "airline"
        else -> "duration"
    }
}
