/*
 * Lists the places a selected branded fare can lead to. Only the next flight list carries data,
 * its FlightListParameters, while the two dialogs and the time-to-think screen are singletons.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.util

import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters

sealed class OnBrandedFareSelectedTarget {
    data class NextFlightListScreen(val flightListParameters: FlightListParameters) :
        OnBrandedFareSelectedTarget()

    data object NotEnoughMilesDialog : OnBrandedFareSelectedTarget()
    data object PartialMilesDialog : OnBrandedFareSelectedTarget()
    data object TimeToThinkScreen : OnBrandedFareSelectedTarget()
}
