/*
 * Turns a flight click handler into a no-argument action by binding it to one wrapper.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper

private class FirstCardClickAction(
    private val onClick: (FlightInformation) -> Unit,
    private val wrapper: FlightInformationWrapper,
) : () -> Unit {
    /**
     * Each call forwards the wrapper's flightInformation to onClick; the action holds no other
     * state.
     */
    override fun invoke() = onClick(wrapper.flightInformation)
}
