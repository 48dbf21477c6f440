/*
 * Forwards a flight status click, identified by an integer, to onFlightStatusClicked; when actions
 * is null the click is ignored.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

internal class FlightStatusClickAction(
    private val actions: TripDetailActions?
) : Function1<Int, Unit> {
    override fun invoke(
        p1: Int
    ) {
        actions?.onFlightStatusClicked(
            p1
        )
    }
}
