/*
 * Forwards a product-class selection, given as a position and a ProductClass, to
 * TripDetailActions.onProductClassSelected with null for its last two arguments; a null actions
 * makes it a no-op.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

internal class AncillaryClickAction(
    private val actions: TripDetailActions?
) : Function2<Int, ProductClass, Unit> {
    override fun invoke(
        p1: Int,
        p2: ProductClass
    ) {
        actions?.onProductClassSelected(
            p1,
            p2,
            null,
            null
        )
    }
}
