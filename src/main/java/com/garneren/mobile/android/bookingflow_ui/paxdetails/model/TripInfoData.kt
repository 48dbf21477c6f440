/*
 * Immutable trip summary that bundles flow flags, price and currency strings, and the trip's
 * connection list.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType

/**
 * Every field has a default, so an instance built with no arguments is a RETURN trip with no
 * connections and null price strings; totalPrice is nullable but defaults to 0.0.
 */
data class TripInfoData(
    val isRewardFlow: Boolean = false,
    val tripType: ItineraryType = ItineraryType.RETURN,
    val tripPrice: String? = null,
    val tripTaxes: String? = null,
    val tripIsPartialMiles: Boolean = false,
    val totalPrice: Double? = 0.0,
    val currency: String? = null,
    val isUmFlow: Boolean = false,
    val withTimeToThink: Boolean = false,
    val timeToThinkPrice: String? = null,
    val timeToThinkCurrency: String? = null,
    val connectionList: List<TripInfoConnectionData> = emptyList()
)
