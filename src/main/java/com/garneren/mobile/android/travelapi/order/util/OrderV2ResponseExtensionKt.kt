package com.garneren.mobile.android.travelapi.order.util

import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response

/**
 * Check if the current order contains one or more passengers with reduced mobility
 * @return true if the order contains one or more passengers with reduced mobility, false in other cases
 */
fun OrderV2Response?.hasReducedMobilityPassengers(): Boolean {
    // A null response, order or warnings list yields false. The code match is case-sensitive.
    return this?.order?.warnings?.any { warning ->
        warning.code == "PASSENGERS_REDUCED_MOBILITY"
    } ?: false
}
