package com.garneren.mobile.android.cul.order.extensions

import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response

/**
 * Checks if the PaymentOptionsV2Response contains at least one miles option with loyalty points available.
 *
 * This function performs two checks:
 * 1. Checks if any product has miles options with non-zero loyalty percentage
 * 2. Checks if any miles option has non-zero loyalty price
 *
 * @receiver PaymentOptionsV2Response The response object containing payment options
 * @return Boolean True if there is at least one valid miles option, false otherwise
 */
fun PaymentOptionsV2Response.hasAvailableMilesOption(): Boolean {
    // The Elvis operator binds tighter than ||, so each side falls back to false on its own when
    // miles or its list is null.
    return miles?.products?.any { product ->
        product.options.any {
            (it.loyaltyPercentage ?: 0) > 0
        }
    } ?: false ||
        miles?.options?.any { (it.loyaltyPrice?.amount ?: 0L) != 0L } ?: false
}
