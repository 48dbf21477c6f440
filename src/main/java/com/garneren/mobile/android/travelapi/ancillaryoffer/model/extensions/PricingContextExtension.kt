package com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.PricingContext

/**
 * Checks if the [PricingContext] is a cabin upsell with seat offer.
 *
 * A [PricingContext] is considered a cabin upsell with seat if its price reference contains "CABINUPSELLWITHSEAT".
 *
 * @return `true` if the pricing context is a cabin upsell with seat, `false` otherwise.
 */
fun PricingContext.isCabinUpsellWithSeat(): Boolean {
    // Case-insensitive substring match, so the marker anywhere in the reference counts, in any
    // letter case.
    return priceReference?.contains("CABINUPSELLWITHSEAT", ignoreCase = true) == true
}
