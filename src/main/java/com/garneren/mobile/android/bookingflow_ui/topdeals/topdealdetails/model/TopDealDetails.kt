/*
 * Holds a deal's trip duration range, three dates as nullable Long values, and a ticket conditions
 * URL.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model

data class TopDealDetails(
    val topDealTripDuration: TopDealDetailsTripDuration?,
    val departureDate: Long?,
    val returnDate: Long?,
    val bookBefore: Long?,
    val ticketConditionsUrl: String?
)
