/*
 * Holds one trip duration whose number may be null, with isMonthInterval defaulting to false when
 * omitted.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model

data class TopDealTripDuration(
    val duration: Int?,
    val isMonthInterval: Boolean = false
)
