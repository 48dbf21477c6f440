/*
 * Returns null for every valid index; reading items[index] throws when it is out of range.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

class IndexedNullKeyFirst(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
