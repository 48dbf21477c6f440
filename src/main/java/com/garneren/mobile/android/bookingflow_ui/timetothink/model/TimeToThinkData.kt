/*
 * Bundles a formatted price, a booking limit and an hour count; each may be null.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.model

import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData

data class TimeToThinkData(
    val formattedPrice: String?,
    val timeToThinkLimit: BookingTimeToThinkData?,
    val timeToThinkHours: Int?
)
