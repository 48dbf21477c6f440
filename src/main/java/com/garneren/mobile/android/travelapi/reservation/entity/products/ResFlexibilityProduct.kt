/*
 * Nullable description and change count embedded into the ancillary product row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

class ResFlexibilityProduct {
    var description: String? = null

    var changeCount: Int? = null

}
