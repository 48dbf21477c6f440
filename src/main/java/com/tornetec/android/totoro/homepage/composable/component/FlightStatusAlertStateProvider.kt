/*
 * Exposes the booking card's flight status alerts as a Compose state list.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.homepage.model.HomeCard

class FlightStatusAlertStateProvider(val homeCard: HomeCard) :
    () -> MutableState<List<HPTimelineBookingInformationCardAlert>> {
    override fun invoke(): MutableState<List<HPTimelineBookingInformationCardAlert>> {
        val homeCardTmp = homeCard as BookingInformationTimelineCard
        val flightAlert = homeCardTmp.flightStatusTimelineAlert

        // orEmpty maps a null alert list to an empty one, so the state never holds null and
        // consumers can iterate without a null check.
        return mutableStateOf(flightAlert.orEmpty())
    }
}
