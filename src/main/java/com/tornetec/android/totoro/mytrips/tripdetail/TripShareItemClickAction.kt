/*
 * Forwards a trip share tap to navigation.onTripShareClicked; navigation is non-null, so every
 * invocation reaches it.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

internal class TripShareItemClickAction(
    private val navigation: TripDetailNavigation
) : Function0<Unit> {
    override fun invoke() {
        navigation.onTripShareClicked()
    }
}
