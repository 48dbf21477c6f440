/*
 * Turns a no-argument click into a call to the trip list actions' book-a-flight handler.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.tornetec.android.totoro.mytrips.triplist.interfaces.TripListActions

internal class EmptyTripListBookAFlightAction(
    private val actions: TripListActions
) : () -> Unit {
    override fun invoke() {
        actions.onBookAFlightClick()
    }
}
