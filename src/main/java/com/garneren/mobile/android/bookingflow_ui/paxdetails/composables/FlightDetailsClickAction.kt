/*
 * Function object forwarding each invocation to the held flight details click callback.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

internal class FlightDetailsClickAction(private val onViewFlightDetailsClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onViewFlightDetailsClick.invoke()
    }
}
