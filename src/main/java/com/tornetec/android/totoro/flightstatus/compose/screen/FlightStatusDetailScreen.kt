/*
 * Renders the detail screen for one selected flight leg. The public entry reads the selected leg,
 * favorite state and card data from the view model, and draws nothing when the leg or its index is
 * missing; otherwise it wraps the content in the app theme. The content is an AppScaffold with a
 * top bar (title, leg subtitle, share action) and a scrolling body holding a loading dialog, a
 * previous-flight error dialog and the flight details card. User actions go either to the view
 * model (share, favorite toggle, certificate download, tracking) or to the caller's back and
 * previous-flight callbacks.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailsComposable
import com.tornetec.android.totoro.flightstatus.extensions.buildCardData
import com.tornetec.android.totoro.flightstatus.helper.FlightStatusHelper
import com.tornetec.android.totoro.flightstatus.helper.getLegRouteLabel
import com.tornetec.android.totoro.flightstatus.helper.getLegTitle

/**
 * Composable representing the UI of a single flight status.
 *
 * @param viewModel provides the information for the displayed flight
 * @param onPreviousFlightClicked method called when the user wants to navigate to previous flight details
 */
@Composable
fun FlightStatusDetailScreen(
    viewModel: FlightStatusDetailViewModel,
    onPreviousFlightClicked: (isArrival: Boolean, flightNumber: String?) -> Unit,
    onBackClicked: () -> Unit,
) {
    // The scroll position is remembered across recompositions and handed down to the body's
    // verticalScroll, so the list keeps its place when the view model's state changes.
    val state = rememberScrollState()
    // getSelectedLeg is called once for the status and once for the index, and each result is
    // null-checked on its own below.
    val flightStatus = viewModel.getSelectedLeg()?.flightStatus
    val legIndex = viewModel.getSelectedLeg()?.legIndex
    val isFavoriteFlight = viewModel.isFavoriteFlight()
    val context = LocalContext.current
    // Card data is built only when both the status and the leg index are present. For example, a
    // status with a null index yields null without calling buildCardData.
    val cardData = when {
        flightStatus == null -> null
        legIndex == null -> null
        else -> flightStatus.buildCardData(
            context = context,
            appDateFormatter = viewModel.getAppDateFormatter(),
            index = legIndex
        )
    }

    // Nothing is composed when either value is missing. After this guard, both are smart-cast to
    // non-null for the content below.
    if (flightStatus == null || legIndex == null) return

    // Every child below is composed inside AppTheme, so it picks up the app's theme.
    AppTheme {
        FlightStatusDetailContent(
            flightStatus = flightStatus,
            legIndex = legIndex,
            onBackClicked = onBackClicked,
            viewModel = viewModel,
            context = context,
            state = state,
            cardData = cardData,
            isFavoriteFlight = isFavoriteFlight,
            onPreviousFlightClicked = onPreviousFlightClicked,
        )
    }
}

/**
 * Only forwards its parameters into the scaffold's top bar and body slots, adding no state or
 * logic of its own.
 */
@Composable
private fun FlightStatusDetailContent(
    flightStatus: FlightStatus,
    legIndex: Int,
    onBackClicked: () -> Unit,
    viewModel: FlightStatusDetailViewModel,
    context: Context,
    state: ScrollState,
    cardData: FlightInformationCardData?,
    isFavoriteFlight: Boolean,
    onPreviousFlightClicked: (Boolean, String?) -> Unit,
) {
    AppScaffold(
        topBar = {
            FlightStatusTopBar(
                flightStatus = flightStatus,
                legIndex = legIndex,
                onBackClicked = onBackClicked,
                viewModel = viewModel,
                context = context
            )
        },
        content = {
            FlightStatusDetailBody(
                state = state,
                viewModel = viewModel,
                cardData = cardData,
                flightStatus = flightStatus,
                legIndex = legIndex,
                isFavoriteFlight = isFavoriteFlight,
                context = context,
                onPreviousFlightClicked = onPreviousFlightClicked
            )
        }
    )
}

/**
 * The title comes from a fixed string resource. The subtitle and its spoken description are both
 * derived from the same status and leg index through the helper functions.
 */
@Composable
private fun FlightStatusTopBar(
    flightStatus: FlightStatus,
    legIndex: Int,
    onBackClicked: () -> Unit,
    viewModel: FlightStatusDetailViewModel,
    context: Context,
) {
    TrinityAppBar(
        title = stringResource(R.string.hav_title),
        subtitle = flightStatus.getLegTitle(legIndex),
        subtitleContentDescription = getLegRouteLabel(flightStatus, legIndex, true),
        onNavigationClick = onBackClicked,
        actions = {
            val shareDescription = stringResource(R.string.a11y_top_bar_share)
            val shareActionDescription = stringResource(R.string.a11y_top_bar_share_action)

            IconButton(
                onClick = {
                    viewModel.shareFlightStatus(context)
                },
                modifier = Modifier
                    .semantics {
                        // The spoken description is set on the button itself, which is why the
                        // inner Icon passes a null contentDescription.
                        contentDescription = shareDescription
                        // With a null action, this call only supplies a spoken label for the
                        // click. The share itself still runs through the IconButton's onClick,
                        // which passes the Context to the view model.
                        onClick(label = shareActionDescription, action = null)
                    },
                content = {
                    Icon(
                        imageVector = Icons.Default.Share,
                        contentDescription = null
                    )
                }
            )
        }
    )
}

/**
 * Body content stacks top to bottom and start-aligned, scrolling vertically with the state created
 * in the entry composable.
 */
@Composable
private fun FlightStatusDetailBody(
    state: ScrollState,
    viewModel: FlightStatusDetailViewModel,
    cardData: FlightInformationCardData?,
    flightStatus: FlightStatus,
    legIndex: Int,
    isFavoriteFlight: Boolean,
    context: Context,
    onPreviousFlightClicked: (Boolean, String?) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(state),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The loading overlay is shown while viewModel.isLoading() returns true and is re-read on
        // each recomposition.
        LoadingDialog(
            visible = viewModel.isLoading(),
            loadingText = stringResource(id = R.string.generic_loading),
        )
        // The error dialog is driven by viewModel.isPreviousFlightError(). Its OK button clears
        // that flag through setPreviousFlightError(false), which hides the dialog on the next
        // recomposition.
        showDialog(
            title = stringResource(id = R.string.error_title),
            text = stringResource(id = R.string.error_generic),
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(id = R.string.generic_ok),
                    onClick = { viewModel.setPreviousFlightError(false) }
                )
            ),
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            isShown = viewModel.isPreviousFlightError(),
        )

        // The details card appears only when cardData is non-null. It starts expanded for a
        // favorite flight and can be expanded only when the view model holds a disruption
        // certificate. Toggling first calls handleFavoriteToggle with the new checked value, then
        // records it with setFavoriteFlight. The previous-flight callback forwards both of its
        // arguments unchanged to onPreviousFlightClicked. The tracking callback reads airport
        // codes and the public status from the card data, and orEmpty turns a missing airport code
        // into an empty string.
        cardData?.let { data ->
            FlightStatusDetailsComposable(
                flightStatus = flightStatus,
                data = data,
                legIndex = legIndex,
                isExpanded = isFavoriteFlight,
                canBeExpanded = viewModel.getDisruptionCertificate() != null,
                toggleCallback = { isChecked ->
                    viewModel.handleFavoriteToggle(
                        flightStatus = flightStatus,
                        legIndex = legIndex,
                        isFavoriteFlight = isChecked
                    )
                    viewModel.setFavoriteFlight(isChecked)
                },
                pdfDownloadCallback = {
                    viewModel.downloadDisruptionCertificate(context)
                },
                danceStarted = false,
                previousFlightCallback = { isArrival, previousLegIndex ->
                    onPreviousFlightClicked.invoke(isArrival, previousLegIndex)
                },
                bonzaiCallback = {
                    viewModel.trackFlightStatusClick(
                        originAirportCode = data.departureInformation.location.airportCode.orEmpty(),
                        destinationAirportCode = data.arrivalInformation.location.airportCode.orEmpty(),
                        flightStatus = data.statusInformation.flightStatusPublic
                    )
                }
            )
        }
    }
}
