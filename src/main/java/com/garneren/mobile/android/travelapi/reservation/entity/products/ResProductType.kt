/*
 * Plain holder for one baggage allowance entry: its allowance code, whether it is included, and a
 * text.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import com.garneren.mobile.android.travelapi.reservation.enums.ResBaggageAllowanceCodeType

class ResProductType {
    var baggageAllowanceType: ResBaggageAllowanceCodeType? = null
    /**
     * Starts as false and description starts as an empty string, so neither is ever null.
     */
    var included: Boolean = false
    var description: String = ""
}
