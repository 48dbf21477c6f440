/*
 * Gives null for every index. It reads items[index] first, so an index outside the wrapper list
 * still raises IndexOutOfBoundsException.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper

class FlightListItemKeyB(private val items: List<FlightInformationWrapper>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
