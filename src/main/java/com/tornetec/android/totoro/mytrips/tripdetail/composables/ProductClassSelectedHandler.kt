/*
 * Adapts a (flightNumber, segmentId, productClass) callback to
 * TripDetailActions.onProductClassSelected; nothing happens when the actions object is null.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

class ProductClassSelectedHandler(
    private val tripDetailActions: TripDetailActions?,
) : (Int, Int, ProductClass) -> Unit {
    override fun invoke(flightNumber: Int, segmentId: Int, productClass: ProductClass) {
        onProductClassSelected(flightNumber, segmentId, productClass)
    }

    fun onProductClassSelected(flightNumber: Int, segmentId: Int, productClass: ProductClass) {
        // Arguments go positionally in a different order from invoke: segmentId first, then
        // productClass, then flightNumber, plus the fixed "top" label.
        tripDetailActions?.onProductClassSelected(
            segmentId,
            productClass,
            flightNumber,
            "top",
        )
    }
}
