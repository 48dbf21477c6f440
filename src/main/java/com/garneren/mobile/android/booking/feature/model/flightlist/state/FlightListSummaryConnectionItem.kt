/*
 * Holds one previously selected connection's display values as nullable strings, each defaulting
 * to null, plus a day difference defaulting to zero.
 */
package com.garneren.mobile.android.booking.feature.model.flightlist.state

data class FlightListSummaryConnectionItem(
    val origin: String? = null,
    val destination: String? = null,
    val outboundDate: String? = null,
    val flightTimeDetails: String? = null,
    val differenceInDays: Int = 0,
    val price: String? = null,
    val taxes: String? = null
)
