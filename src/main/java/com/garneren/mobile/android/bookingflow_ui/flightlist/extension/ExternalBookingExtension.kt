package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct

/**
 * A flight is booked on another site when its product carries an external booking link.
 */
internal fun isExternalBooking(flightProduct: FlightProduct): Boolean =
    flightProduct.links?.externalBooking != null

/**
 * The product's external booking link as a url; empty when the product has none.
 */
internal fun getExternalBookingUrl(flightProduct: FlightProduct): String =
    flightProduct.links?.externalBooking?.toUrl().orEmpty()
