package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.model

import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealCabin
import com.garneren.mobile.android.bookingflow_ui.topdeals.model.TopDealTripType

/**
 * Holds the selected filter values for Top Deals results.
 */
data class TopDealsFilters(
    val filterNumber: Int = 0,
    var tripTypeValues: List<TopDealTripType> = emptyList(),
    var cabinClassValues: List<TopDealCabin> = emptyList()
)
