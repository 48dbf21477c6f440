/*
 * Holds preformatted date and time strings, with an optional time zone and shopping-cart link.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails

data class BookingTimeToThinkData(
    val formattedDate: String,
    val formattedTime: String,
    val timeZone: String?,
    val shoppingCartLink: String?
)
