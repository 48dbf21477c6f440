package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PriceInMiles

/**
 * Returns true if it is a partial payment
 */
fun PriceInMiles.isPartial(): Boolean {
    return paymentType == "PARTIAL"
}
