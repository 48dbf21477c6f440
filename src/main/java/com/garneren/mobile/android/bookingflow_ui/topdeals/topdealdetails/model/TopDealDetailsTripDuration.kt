/*
 * Pairs a minimum and a maximum trip duration, and neither of them may be null.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model

data class TopDealDetailsTripDuration(
    val minimum: TopDealTripDuration,
    val maximum: TopDealTripDuration
)
