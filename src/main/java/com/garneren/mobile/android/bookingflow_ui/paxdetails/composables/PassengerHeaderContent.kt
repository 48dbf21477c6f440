/*
 * Draws the booking header image for the passengers screen from trip info, preferring the success
 * state's data over a default.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingHeaderImageComposable
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toBookingSearchHeaderData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData

internal class PassengerHeaderContent(
    private val defaultTripInfoDetails: TripInfoData?,
    private val passengersDetailsSuccessState: State<PassengerDetailsUiState.Success?>
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // Reading the state inside composition means a change in the success state recomposes this
        // header; when that state is null or has no trip info, the default is used.
        val tripInfoDetails = passengersDetailsSuccessState.value?.informationState?.tripInfoData
            ?: defaultTripInfoDetails
        val image = tripInfoDetails?.toBookingSearchHeaderData(EntryPoint.PAX_DETAILS)
        // When there is no trip info at all, or no header data, nothing is drawn.
        image?.let {
            BookingHeaderImageComposable(
                it,
                "passengers_screen_"
            )
        }
    }
}
