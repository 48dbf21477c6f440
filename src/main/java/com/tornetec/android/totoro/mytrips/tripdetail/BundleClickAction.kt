/*
 * Forwards a bundle click by position to onBundleClicked and always tags it with the fixed string
 * "extra_options"; a null actions ignores it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

internal class BundleClickAction(
    private val actions: TripDetailActions?
) : Function1<Int, Unit> {
    override fun invoke(
        p1: Int
    ) {
        actions?.onBundleClicked(
            p1,
            "extra_options"
        )
    }
}
