package com.garneren.mobile.android.bookingflow_ui.common.model

import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint

/**
 * The purpose of this data class is to store the parameters for flight list screen.
 */
data class FlightListParam(
    val searchType: SearchType,
    val connectionIndex: Int,
    val entryPoint: EntryPoint,
    val flightListCo2AndSortUIVariation: String,
    val seatMapButtonDisplayVariation: String,
)
