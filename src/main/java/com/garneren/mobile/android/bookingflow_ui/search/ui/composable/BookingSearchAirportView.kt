package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchTravelDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.bottomsheets.BookingFlowBottomSheetScreen
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.SearchAirportView
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Composable component for displaying Booking Flow search airport fields.
 * This card shows the departure and destination airports for booking flows,
 * allowing users to select or modify their travel locations.
 *
 * @param modifier [Modifier] to apply to the card
 * @param searchType [SearchType] defining the type of booking search
 * @param state [BookingSearchTravelDataState] containing the current airport selections
 * @param onInterchangeableClicked Lambda function to handle airport swap action
 * @param onEvent Optional event handler for search-related events
 */
@Composable
fun bookingSearchAirportView(
    modifier: Modifier = Modifier,
    searchType: SearchType,
    state: BookingSearchTravelDataState?,
    onInterchangeableClicked: (() -> Unit)? = null,
    onEvent: ((BookingSearchEvents) -> Unit)? = null
) {
    // When onEvent is null, tapping either airport field does nothing.
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16)
    ) {
        Column {
            // The first value of the isLoadingAirport pair is read for the origin and the second
            // for the destination. A null state or a null pair gives false, so the field is
            // editable.
            val hasLoadedOrigin = state?.isLoadingAirport?.let { !it.first } ?: false

            // Only the origin field receives the swap callback, so the swap control is wired once
            // for both airports.
            SearchAirportView(
                searchType = searchType,
                stopover = state?.origin,
                isLoading = !hasLoadedOrigin,
                onIconClicked = onInterchangeableClicked,
                onSelectFlightClicked = { onEvent?.invoke(BookingSearchEvents.ShowBottomSheetScreen(BookingFlowBottomSheetScreen.SelectOriginAirportBottomSheetData(0))) }
            )


            // Same rule as for the origin, applied to the second value of the pair.
            val hasLoadedDestination = state?.isLoadingAirport?.let { !it.second } ?: false
            // Both fields share searchType. Each click opens its own selection bottom sheet, so
            // the two must not be swapped.
            SearchAirportView(
                isFrom = false,
                searchType = searchType,
                stopover = state?.destination,
                isLoading = !hasLoadedDestination,
                onSelectFlightClicked = { onEvent?.invoke(BookingSearchEvents.ShowBottomSheetScreen(BookingFlowBottomSheetScreen.SelectDestinationAirportBottomSheetData(0))) }
            )
        }
    }
}
