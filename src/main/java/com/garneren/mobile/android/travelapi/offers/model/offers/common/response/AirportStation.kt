/*
 * An airport whose name and code default to empty strings, with its city as a Station.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station

data class AirportStation(
    val name: String = "",
    val city: Station? = null,
    val code: String = "",
)
