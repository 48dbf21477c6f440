package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.homepage.model.HomeCard

/** Class invoke to initialise the state of the flight status timeline alert.
 *
 * @property item
 */
class FlightStatusTimelineAlertState(
    private val item: HomeCard
) : () -> MutableState<List<HPTimelineBookingInformationCardAlert>> {

    /**
     * Refer to [MutableState<List<HPTimelineBookingInformationCardAlert>>]
     */
    override operator fun invoke() = mutableStateOf((item as BookingInformationTimelineCard)
        .flightStatusTimelineAlert)
}
