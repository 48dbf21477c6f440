/*
 * Wraps itemContent as an index-only function: invoke fetches items[index] and passes the index
 * and that passenger on, throwing for out-of-range indices.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger

class TripDetailPassengersInvokeItem(
    private val itemContent: (Int, ReservationPassenger) -> Any?,
    private val items: List<ReservationPassenger>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContent(index, items[index])
}
