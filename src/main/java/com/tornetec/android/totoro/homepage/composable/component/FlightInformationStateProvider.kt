/*
 * Turns a booking-information card's flight details into a Compose state for the flight
 * information card. Dates are formatted with the view model's dateFormatter.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.homepage.extensions.toFlightInformationCardData
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

class FlightInformationStateProvider(
    val homeCard: HomeCard,
    val context: Context,
    val model: HomepageViewModel
) : () -> MutableState<FlightInformationCardData?> {
    override fun invoke(): MutableState<FlightInformationCardData?> {
        // Throws ClassCastException unless homeCard is a BookingInformationTimelineCard.
        val homeCardTmp = homeCard as BookingInformationTimelineCard
        val information = homeCardTmp.homeCardFlightInformation
        // Missing flight information yields a state holding null rather than an exception, so the
        // consumer must handle a null card.
        val cardFlightInformation =
            if (information == null) {
                null
            } else {
                toFlightInformationCardData(
                    information,
                    context,
                    model.dateFormatter
                )
            }

        // A new MutableState is created on every call and does not follow later changes to the
        // card.
        return mutableStateOf(cardFlightInformation)
    }
}
