/*
 * Returns null for every index after reading items[index], which throws when the index is out of
 * range.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

class FlightListItemKeyA(private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
