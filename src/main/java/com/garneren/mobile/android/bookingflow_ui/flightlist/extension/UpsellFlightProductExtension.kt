package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct

/**
 * The key the passenger details are loaded with: the product's shopping cart link, like the
 * time-to-think product's and the recommended fare's. Null when the product has no such link.
 */
fun UpsellFlightProduct.toFlightKey(): String? = links?.shoppingCart?.href
