/*
 * Draws the booking-information timeline card from two nested states: one holding the flight info
 * and one holding the alert list. Both inner values are read during composition, so replacing
 * either the outer or the inner state recomposes the card. The activity callback is handed through
 * unchanged, and a click forwards the HomeCard item.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback

internal class FlightStatusCardContent(
    private val flightInfoState: State<MutableState<FlightInformationCardData?>>,
    private val item: HomeCard,
    private val callback: IMainActivityCallback?,
    private val onTimeLineCardClick: (HomeCard) -> Unit,
    private val flightStatusAlertState: State<MutableState<List<HPTimelineBookingInformationCardAlert>>>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The first .value unwraps the outer State and the second unwraps the inner MutableState.
        val flightInfoCard = flightInfoState.value.value
        // Nothing is drawn while the flight info is null.
        flightInfoCard?.let {
            // The item must be a BookingInformationTimelineCard, or this cast throws.
            HPTimelineBookingInformationCard(
                item as BookingInformationTimelineCard,
                flightInfoCard,
                flightStatusAlertState.value.value,
                callback,
                onClick = {
                    onTimeLineCardClick(item)
                }
            )
        }
    }
}
