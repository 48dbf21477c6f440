/*
 * Renders the flight status search results. It reads the view model's UI state and keeps the
 * result data only when that state is Success. It then shows a top bar with the route and a
 * scrolling list of flight cards. When the user lands on the screen, it sends one search-tracking
 * event built from that data. Tapping a card records the tap, passes the matching result to the
 * details view model as the selected leg, and then calls the navigation callback. The back button
 * calls its callback and then clears the selection. The top bar and the list share one
 * LazyListState.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.extension.formatFlightNumber
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.card.flightstatuscard.FlightStatusCard
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusData
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusDataState
import com.tornetec.android.totoro.flightstatus.helper.FlightStatusHelper
import com.tornetec.android.totoro.flightstatus.helper.getDataRouteLabel
import com.tornetec.android.totoro.flightstatus.helper.isFavoriteLeg
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel

@Composable
fun FlightStatusResultScreen(
    viewModel: FlightStatusViewModel,
    detailsViewModel: FlightStatusDetailViewModel,
    onBackClicked: () -> Unit,
    onFlightStatusCardClicked: () -> Unit
) {
    // The state is read again on each recomposition, so the screen follows the view model as its
    // state changes from Loading to Success and back.
    val uiState = viewModel.getUiState().flightStatusDataState
    // In every state other than Success, data is null. Every function below accepts that null: the
    // top bar and tracking fall back to defaults, and no cards are drawn.
    val data = (uiState as? FlightStatusDataState.Success)?.flightStatusData
    val context = LocalContext.current
    // The same remembered list state goes to both the app bar and the LazyColumn, so the bar sees
    // the list's scroll position. The state survives recomposition.
    val listState = rememberLazyListState()

    // The callback captures the data value from the composition that built it. If that value was
    // still null, the event is sent with empty origin, destination and flight numbers.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = { updateFlightInfo(data, viewModel) }
    )

    Theme {
        ScreenScaffold(
            data = data,
            onBackClicked = onBackClicked,
            viewModel = viewModel,
            listState = listState,
            context = context,
            detailsViewModel = detailsViewModel,
            onFlightStatusCardClicked = onFlightStatusCardClicked
        )
    }
}

/**
 * Builds the three analytics fields: flight numbers joined by ";", plus the departure and arrival
 * airport codes of the first leg of the first result. Any missing link in the chain gives an empty
 * string. A null or empty result list sends "", "" and "".
 */
private fun updateFlightInfo(data: FlightStatusData?, viewModel: FlightStatusViewModel) {
    val flightStatuses = data?.flightStatusResultList?.map { it.flightStatus }
    // Every flight number is formatted against the first leg of the first result
    val leg: FSFlightLeg? = flightStatuses?.firstOrNull()?.flightLegs?.firstOrNull()
    // Every result adds one entry, even when it can't be formatted. If the first result has no
    // legs, leg is null and each entry becomes "", so two results give ";". A null operational
    // suffix is passed to the formatter as "".
    val flightNumber = flightStatuses
        ?.joinToString(";") { status ->
            leg?.formatFlightNumber(
                status.airlineCode,
                false,
                status.airlineCode,
                status.flightNumber,
                status.operationalSuffix ?: ""
            ) ?: ""
        }
    val origin = data?.flightStatusResultList?.firstOrNull()?.flightStatus
        ?.flightLegs
        ?.firstOrNull()
        ?.departure
        ?.airportCode ?: ""
    val destination = data?.flightStatusResultList?.firstOrNull()?.flightStatus
        ?.flightLegs
        ?.firstOrNull()
        ?.arrival
        ?.airportCode
    // The destination is defaulted here, not where it is read. The joined numbers are also
    // defaulted here, for when data is null.
    viewModel.trackFlightNumbersSearch(origin, destination ?: "", flightNumber ?: "")
}

@Composable
private fun ScreenScaffold(
    data: FlightStatusData?,
    onBackClicked: () -> Unit,
    viewModel: FlightStatusViewModel,
    listState: LazyListState,
    context: Context,
    detailsViewModel: FlightStatusDetailViewModel,
    onFlightStatusCardClicked: () -> Unit
) {
    // The AppScaffold puts the top bar above the content. The same data, view model and list state
    // go to both.
    AppScaffold(
        topBar = {
            FlightStatusTopBar(
                data = data,
                onBackClicked = onBackClicked,
                viewModel = viewModel,
                listState = listState
            )
        },
        content = {
            ResultsContent(
                viewModel = viewModel,
                listState = listState,
                context = context,
                data = data,
                detailsViewModel = detailsViewModel,
                onFlightStatusCardClicked = onFlightStatusCardClicked
            )
        }
    )
}

@Composable
private fun FlightStatusTopBar(
    data: FlightStatusData?,
    onBackClicked: () -> Unit,
    viewModel: FlightStatusViewModel,
    listState: LazyListState
) {
    // The route label extension is called on data even when data is null. The call with true gives
    // the text for the subtitle's accessibility description.
    TrinityAppBar(
        title = stringResource(id = R.string.hav1_search_button),
        subtitle = data.getDataRouteLabel(),
        subtitleContentDescription = data.getDataRouteLabel(true),
        onNavigationClick = { handleBackClick(onBackClicked, viewModel) },
        lazyListState = listState
    )
}

/**
 * The navigation callback runs before the selection is cleared. This order is the one the details
 * flow sees when it leaves.
 */
private fun handleBackClick(onBackClicked: () -> Unit, viewModel: FlightStatusViewModel) {
    onBackClicked()
    viewModel.clearSelection()
}

@Composable
private fun ResultsContent(
    viewModel: FlightStatusViewModel,
    listState: LazyListState,
    context: Context,
    data: FlightStatusData?,
    detailsViewModel: FlightStatusDetailViewModel,
    onFlightStatusCardClicked: () -> Unit
) {
    // The dialog's visibility is checked against the live state, not against data. It shows only
    // while the state is Loading and hides for every other state.
    LoadingDialog(
        visible = viewModel.getUiState().flightStatusDataState is FlightStatusDataState.Loading,
        loadingText = stringResource(id = R.string.generic_loading)
    )

    // The outer column fills the screen and places the list at the top left.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Cards are spaced 16 apart, with 24 of vertical and 16 of horizontal content padding. The
        // list gets the theme's primary background. zIndex(1f) draws it above siblings with a
        // lower z-index.
        LazyColumn(
            state = listState,
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            contentPadding = PaddingValues(
                vertical = AeroPaddings.padding24,
                horizontal = AeroPaddings.padding16
            ),
            modifier = Modifier
                .fillMaxSize()
                .background(color = TrinityTheme.aeroColors.background.primary)
                .zIndex(1f)
        ) {
            addFlightCards(
                viewModel = viewModel,
                context = context,
                data = data,
                detailsViewModel = detailsViewModel,
                onFlightStatusCardClicked = onFlightStatusCardClicked
            )
        }
    }
}

private fun LazyListScope.addFlightCards(
    viewModel: FlightStatusViewModel,
    context: Context,
    data: FlightStatusData?,
    detailsViewModel: FlightStatusDetailViewModel,
    onFlightStatusCardClicked: () -> Unit
) {
    // Card models come from the view model, which takes the context as input. They are fetched
    // each time this list content is built.
    val flightInformationCards = viewModel.getFlightInformationCards(context)

    // Each card is paired with the result at the same index in data's result list. When data is
    // null, the item's slot exists but draws nothing. On click, the view model records the
    // departure code, arrival code and public status, with null codes sent as "". The paired
    // result is then selected in the details view model, along with whether it is in the current
    // favorites list, and only after that does the navigation callback run.
    itemsIndexed(flightInformationCards) { index, card ->
        data?.flightStatusResultList?.get(index)?.let { leg ->
            FlightStatusCard(
                airlineCode = card.airlineCode,
                airlineName = card.airlineName,
                flightNumber = card.displayedFlightNumber,
                progress = card.completionPercentage,
                flightStatusType = FlightStatusHelper.toFsUiType(card.statusInformation.flightStatusPublic),
                statusText = card.statusInformation.statusLabel,
                departureTerminal = card.departureInformation.location.terminalLabel,
                departureAirportCode = card.departureInformation.location.airportCode,
                departureTimes = card.departureInformation.dateTime,
                arrivalTerminal = card.arrivalInformation.location.terminalLabel,
                arrivalAirportCode = card.arrivalInformation.location.airportCode,
                arrivalTimes = card.arrivalInformation.dateTime,
                onClick = {
                    viewModel.trackSearchResults(
                        card.departureInformation.location.airportCode ?: "",
                        card.arrivalInformation.location.airportCode ?: "",
                        card.statusInformation.flightStatusPublic
                    )
                    detailsViewModel.selectLeg(leg, leg.isFavoriteLeg(viewModel.getUiState().favoritesList))
                    onFlightStatusCardClicked()
                }
            )
        }
    }
}
