/*
 * Passes an in-flight services click's integer to navigation.onInFlightServicesClicked; navigation
 * is non-null, so each call reaches it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

internal class InFlightServicesClickAction(
    private val navigation: TripDetailNavigation
) : Function1<Int, Unit> {
    override fun invoke(
        p1: Int
    ) {
        navigation.onInFlightServicesClicked(
            p1
        )
    }
}
