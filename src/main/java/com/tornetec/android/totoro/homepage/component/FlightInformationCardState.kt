/*
 * Turns a home card into Compose state for the flight information card: each call casts the item
 * to BookingInformationTimelineCard, converts its flight information with the view model's date
 * formatter, and wraps the result in a new MutableState. Every call creates a separate state
 * object.
 */
package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.homepage.extensions.toBookingInformationCard
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/** Class invoke to initialise the state of the flight information card.
 *
 * @property item
 * @property context
 */
class FlightInformationCardState(
    private val item: HomeCard,
    private val context: Context,
    private val homepageViewModel: HomepageViewModel
) : () -> MutableState<FlightInformationCardData?> {

    /**
     * Refer to [MutableState<FlightInformationCardData>]
     */
    override operator fun invoke(): MutableState<FlightInformationCardData?> {
        // The cast throws ClassCastException for any other HomeCard type, so this class only works
        // with booking information cards.
        val flightData: HomeCardFlightInformation? = (item as BookingInformationTimelineCard).homeCardFlightInformation
        // When the card has no flight information, the state starts as null instead of holding
        // converted card data.
        return mutableStateOf(
            if (flightData != null) flightData.toBookingInformationCard(
                context = context,
                appDateFormatter = homepageViewModel.appDateFormatter
            )
            else null
        )
    }
}
