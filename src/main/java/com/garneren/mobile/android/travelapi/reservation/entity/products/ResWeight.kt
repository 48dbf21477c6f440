/*
 * Weight with its unit; Room flattens these three fields into each entity that embeds it.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import com.garneren.mobile.android.travelapi.reservation.enums.ResWeightUnitType

class ResWeight {
    var amount: String? = null
    var unit: ResWeightUnitType? = null
    var value: Int? = null
}
