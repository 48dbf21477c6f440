/*
 * Turns a no-argument click into a call to the trip list actions' login handler.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.tornetec.android.totoro.mytrips.triplist.interfaces.TripListActions

internal class EmptyTripListLoginAction(
    private val actions: TripListActions
) : () -> Unit {
    override fun invoke() {
        actions.onLoginClick()
    }
}
