package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger

/**
 * An index outside items still throws IndexOutOfBoundsException, though the result is always null.
 */
class TripDetailPassengersItemKey(private val items: List<ReservationPassenger>) : (Int) -> Any? {
    // The item is looked up, but every item gets the same null value
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
