package com.garneren.mobile.android.booking.feature.model.paxdetails

/**
 * Representing the time limit before expiration of the open booking.
 * Time limit format: {date,time}, with an optional time zone.
 */
data class BookingTimeToThinkLimit(val formattedDate: String, val formattedTime: String, val timeZone: String?)
