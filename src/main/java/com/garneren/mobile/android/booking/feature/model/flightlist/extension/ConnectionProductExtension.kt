package com.garneren.mobile.android.booking.feature.model.flightlist.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConnectionProduct

/**
 * Returns the number of available seats of the ConnectionProduct when it is between 1 and 3, null otherwise.
 */
fun ConnectionProduct.getCabinRank(): Int? {
    // The commercial cabin code is matched but does not affect the result
    when (this.commercialCabinCode) {
        "FIRST", "BUSINESS", "PREMIUM" -> Unit
    }

    // An unknown seat count gives null.
    val seats = this.numberOfSeatsAvailable ?: return null
    // Only 1 to 3 seats count. For example, 0 or 5 seats give null.
    return if (seats in 1..3) seats else null
}

/**
 * Returns true if this ConnectionProduct is associated with a promotional fare.
 */
fun ConnectionProduct.isPromoProduct(): Boolean {
    val fareCode = this.fareFamily?.code
    val promoType = this.promotion?.type

    // Either condition alone marks the product as promo. A null fare family code skips the list
    // check.
    return (fareCode != null && isPromoFareFamily(fareCode)) || promoType == "leisurePromo"
}

/**
 * Returns true if the given fare family code is considered a promotional fare.
 */
private fun isPromoFareFamily(fareFamilyCode: String): Boolean {
    // The match is exact and case-sensitive.
    return fareFamilyCode in listOf(
        "FFJPROMO",
        "FFYPROMO",
        "FFWPROMO"
    )
}
