/*
 * Renders a booking timeline card from a HomeCard, pairing it with flight information and booking
 * alerts read from nested state holders. The flight data decides whether anything is drawn. The
 * alerts feed both the visible list and the accessibility description. A click hands the card back
 * to onCardClick.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.util.extensions.buildFlightStatusDescription

internal class HPYourTripScreenBookingCard26 constructor(
    private val flightInfoState: State<MutableState<FlightInformationCardData?>>,
    private val context: Context,
    private val card: HomeCard,
    private val callback: IMainActivityCallback?,
    private val onCardClick: (HomeCard) -> Unit,
    private val bookingAlertsState: State<MutableState<List<HPTimelineBookingInformationCardAlert>>>,
) {
    @Composable
    fun composeBookingCard() {
        // Nothing is composed while the value read through getFlightInfoState is null.
        getFlightInfoState(flightInfoState).value?.let {
            // The cast throws unless card is a BookingInformationTimelineCard, and it runs only
            // once flight data is present.
            val bookingCard = card as BookingInformationTimelineCard
            // The alerts are read twice, once for the spoken description and once for display;
            // onCardClick receives the card as passed in.
            HPTimelineBookingInformationCard(
                timelineCard = bookingCard,
                flightInformationCardData = it,
                accessibilityDescription = it.buildFlightStatusDescription(context, bookingCard, getBookingAlertsState(bookingAlertsState).value),
                alerts = getBookingAlertsState(bookingAlertsState).value,
                mainActivityCallback = callback,
            ) { onCardClick(card) }
        }
    }
}
