package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard

/**
 * One flight of the list: the shared flight card, its callbacks bound to this flight. A cabin
 * picked from the card's options selects the flight with that cabin code; a tap on the card itself
 * (no code) selects it with an empty one. The seat map button follows the parameters' variation.
 */
@Composable
internal fun FlightInformationCardScreen(
    modifier: Modifier = Modifier,
    flightInformationWrapper: FlightInformationWrapper,
    flightListParameters: FlightListParameters,
    onPriceButtonClicked: () -> Unit,
    onFlightDetailsClick: (FlightInformation) -> Unit,
    onOpenSeatMap: (FlightInformation) -> Unit,
    onCardAction: (() -> Unit)?,
    onFlightSelected: (FlightInformation, String) -> Unit,
) {
    val flightInformation = flightInformationWrapper.flightInformation
    FlightListCard(
        modifier = modifier,
        data = flightInformationWrapper.flightListCardData,
        variation = flightListParameters.seatMapButtonDisplayVariation,
        onDetailClick = { onFlightDetailsClick(flightInformation) },
        onCabinOptionsExpanded = onPriceButtonClicked,
        onSeatMapClick = { onOpenSeatMap(flightInformation) },
        onInfoClick = { onCardAction?.invoke() },
        onCabinClassSelected = { cabinCode -> onFlightSelected(flightInformation, cabinCode.orEmpty()) },
    )
}
