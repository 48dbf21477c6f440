/*
 * A requested connection of a search: cabin, fare basis and brand choices, minimum and maximum
 * connections, date variation, origin and destination stations, segments and departure date.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.request

import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station

data class ConnectionRequest(
    val id: Int? = null,
    val cabin: String? = null,
    val fareBasis: String? = null,
    val brandId: String? = null,
    val brandName: String? = null,
    val maxConnections: Int? = null,
    val minConnections: Int? = null,
    val dateVariation: Int? = null,
    val origin: Station? = null,
    val destination: Station? = null,
    val segments: List<SegmentRequest>? = null,
    val departureDate: String? = null,
)
