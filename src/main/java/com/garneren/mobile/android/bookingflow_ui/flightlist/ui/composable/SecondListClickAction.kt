/*
 * Turns a flight click handler into a no-argument action for one list entry's wrapper.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper

internal class SecondListClickAction(
    private val onClick: (FlightInformation) -> Unit,
    private val wrapper: FlightInformationWrapper,
) : () -> Unit {
    /**
     * FlightCardItemContent passes this as onSecondCardClick, so a second card tap reports this
     * entry's flightInformation.
     */
    override fun invoke() = onClick(wrapper.flightInformation)
}
