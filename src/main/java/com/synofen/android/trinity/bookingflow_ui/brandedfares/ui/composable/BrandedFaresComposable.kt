/*
 * Renders the branded fares screen. It gets a view model built from the flight list parameters and
 * turns its three state flows into Compose state. A selected fare is routed once, either to a
 * navigation callback or to one of two local dialog flags, and is then cleared on the view model.
 * The dialog flags drive a single miles dialog whose dismissal either leaves the screen or hands
 * control back to the view model. The layout is delegated to a private content composable that
 * shows the flight card and a screen chosen by the fare state.
 */
package com.synofen.android.trinity.bookingflow_ui.brandedfares.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.android.trinity.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.android.trinity.ui.base.compose.components.card.flightlistcard.flightListCard
import com.garneren.android.trinity.ui.base.compose.theme.Dimens
import com.garneren.android.trinity.ui.base.compose.theme.Theme
import com.garneren.android.trinity.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.booking.feature.model.brandedfares.state.BrandedFaresState
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.synofen.android.trinity.bookingflow_ui.R
import com.synofen.android.trinity.bookingflow_ui.bookingdetails.model.EntryPoint
import com.synofen.android.trinity.bookingflow_ui.brandedfares.events.BrandedFaresNavigationEvents
import com.synofen.android.trinity.bookingflow_ui.brandedfares.ui.BrandedFaresViewModel
import com.synofen.android.trinity.bookingflow_ui.brandedfares.ui.composable.dialog.BrandedFaresDialogType
import com.synofen.android.trinity.bookingflow_ui.brandedfares.ui.composable.dialog.brandedFaresDialog
import com.synofen.android.trinity.bookingflow_ui.brandedfares.util.OnBrandedFareSelectedTarget
import com.synofen.android.trinity.bookingflow_ui.brandedfares.util.brandedFaresTitle
import com.synofen.android.trinity.bookingflow_ui.common.ui.composable.flightListEmptyScreen
import com.synofen.android.trinity.bookingflow_ui.common.ui.composable.flightListErrorScreen
import com.synofen.android.trinity.bookingflow_ui.flightlist.extension.productIdentifier
import com.synofen.android.trinity.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.synofen.android.trinity.bookingflow_ui.flightlist.model.FlightListParameters
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun BrandedFaresComposable(
    flightListParameters: FlightListParameters,
    onNavigateFromBrandedFares: (BrandedFaresNavigationEvents) -> Unit,
    onBackClicked: () -> Unit
) {
    // Koin hands flightListParameters to the view model's constructor through parametersOf, so
    // each screen's view model is built for its own search parameters.
    val viewModel: BrandedFaresViewModel = koinViewModel(parameters = { parametersOf(flightListParameters) })
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so these
    // values stop updating while the screen is in the background.
    val brandedFaresState = viewModel.brandedFaresState.collectAsStateWithLifecycle()
    val flightInformation = viewModel.flightInformation.collectAsStateWithLifecycle()
    val selectedFare = viewModel.selectedFare.collectAsStateWithLifecycle()
    // The dialog flags live in remember rather than rememberSaveable, so they survive
    // recomposition but not a configuration change.
    val showNotEnoughMilesDialog = remember { mutableStateOf(false) }
    val showPartialMilesDialog = remember { mutableStateOf(false) }
    // derivedStateOf makes readers recompose only when the combined result flips, not on every
    // change to either flag.
    val shouldShowMilesErrorDialog = remember {
        derivedStateOf { showNotEnoughMilesDialog.value || showPartialMilesDialog.value }
    }
    // If both flags are set, the not-enough-miles dialog wins. With both false the type is
    // PARTIAL_MILES_DIALOG, but shouldShowDialog is false, so that type is not shown.
    val dialogType = if (showNotEnoughMilesDialog.value) {
        BrandedFaresDialogType.NOT_ENOUGH_MILES_DIALOG
    } else {
        BrandedFaresDialogType.PARTIAL_MILES_DIALOG
    }

    // onDismissed checks the flags in the same order as dialogType, so it always clears the flag
    // of the dialog actually on screen.
    brandedFaresDialog(
        shouldShowDialog = shouldShowMilesErrorDialog.value,
        dialogType = dialogType,
        onDismissed = {
            if (showNotEnoughMilesDialog.value) {
                // Not having enough miles ends the flow: the dialog closes and the screen is left
                // through the back callback.
                showNotEnoughMilesDialog.value = false
                onBackClicked()
            } else {
                showPartialMilesDialog.value = false
                // A partial-miles dismissal keeps the user on this screen and tells the view model
                // to continue.
                viewModel.onPartialMilesDismissed()
            }
        }
    )

    // The effect restarts whenever the selected fare changes. The null set by clearSelectedFare
    // restarts it too, but the let below then does nothing.
    LaunchedEffect(selectedFare.value) {
        // The selection is destructured into a target and a product. The product is only read for
        // the time-to-think route, where a missing identifier becomes an empty string.
        selectedFare.value?.let { (target, product) ->
            when (target) {
                is OnBrandedFareSelectedTarget.NextFlightListScreen -> onNavigateFromBrandedFares(
                    BrandedFaresNavigationEvents.FlightListScreen(
                        selectedFlightState = target.selectedFlightState
                    )
                )
                is OnBrandedFareSelectedTarget.PaxDetailsScreen -> onNavigateFromBrandedFares(
                    BrandedFaresNavigationEvents.PaxDetailsScreen
                )
                is OnBrandedFareSelectedTarget.TimeToThinkScreen -> onNavigateFromBrandedFares(
                    BrandedFaresNavigationEvents.TimeToThinkScreen(
                        product.productIdentifier().orEmpty()
                    )
                )
                is OnBrandedFareSelectedTarget.NotEnoughMilesDialog -> {
                    // A repeat of this target while the dialog is still up keeps it shown.
                    showNotEnoughMilesDialog.value = true
                }
                is OnBrandedFareSelectedTarget.PartialMilesDialog -> {
                    // Setting this flag while the not-enough-miles flag is still true has no
                    // visible effect until that dialog is dismissed, because that dialog takes
                    // precedence.
                    showPartialMilesDialog.value = true
                }
            }
            // Clearing runs after every target, including the dialog ones. Because the key goes
            // back to null, a later selection equal to this one is still a key change and is
            // handled again.
            viewModel.clearSelectedFare()
        }
    }

    // onDismissed here resets the whole view model, which is separate from the miles dialog's
    // dismissal above.
    BrandedFaresContentComposable(
        wrapper = flightInformation.value,
        state = brandedFaresState.value,
        parameters = flightListParameters,
        onDismissed = { viewModel.reset() },
        onFareSelected = viewModel::onFareSelected,
        onBackClicked = onBackClicked
    )
}

/**
 * Every argument except parameters and the callbacks may be null. A null wrapper hides the flight
 * card, and a null state shows the empty screen.
 */
@Composable
private fun BrandedFaresContentComposable(
    modifier: Modifier = Modifier,
    wrapper: FlightInformationWrapper? = null,
    state: BrandedFaresState? = null,
    parameters: FlightListParameters,
    onDismissed: () -> Unit,
    onFareSelected: (UpsellFlightProduct) -> Unit,
    onBackClicked: () -> Unit
) {
    // The Scaffold padding is applied to the Column so the content starts below the app bar.
    Scaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.branded_fares_app_bar_title),
                contentDescription = stringResource(
                    id = parameters.brandedFaresTitle()
                ),
                onBackClick = onBackClicked,
                testTag = "TAG_APP_BAR_ICON_BACK"
            )
        },
        content = { padding ->
            Column(
                modifier = modifier
                    .padding(padding)
                    .fillMaxSize()
                    .background(color = TrinityTheme.colors.background)
            ) {
                // The card is display-only: both click handlers are empty, and it is drawn only
                // when flight information has arrived.
                wrapper?.let {
                    Spacer(Modifier.height(Dimens.spacingMedium))
                    flightListCard(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.spacingMedium),
                        isSelected = false,
                        flightListCardData = it.flightListCardData,
                        onClick = { /* Nothing to consume here */ },
                        onCabinClick = { /* Nothing to consume here */ }
                    )
                }

                // All branches share the tag "branded_fares_screen". The error screen's retry
                // leaves the screen instead of reloading, and any state not matched here,
                // including null, falls to the empty screen.
                when (state) {
                    is BrandedFaresState.Loading -> brandedFaresLoadingScreen(
                        tag = "branded_fares_screen"
                    )
                    is BrandedFaresState.Error -> flightListErrorScreen(
                        tag = "branded_fares_screen",
                        onClickRetryButton = onBackClicked
                    )
                    is BrandedFaresState.Success -> brandedFaresDetails(
                        tag = "branded_fares_screen",
                        state = state,
                        onDismissed = onDismissed,
                        onFareSelected = onFareSelected
                    )
                    else -> flightListEmptyScreen(
                        tag = "branded_fares_screen"
                    )
                }
            }
        }
    )
}

/**
 * The preview shows the loading state under the light theme, with the card data supplied by
 * FlightListCardDataPreviewProvider.
 */
@Preview
@Composable
private fun BrandedFaresContentComposablePreview(
    @PreviewParameter(FlightListCardDataPreviewProvider::class) wrapper: FlightInformationWrapper?
) = Theme(darkTheme = false) {
    // A minimal one-way search from the flight list with flightNumber 0 is enough to resolve the
    // app bar's content description.
    val parameters = FlightListParameters(
        searchType = SearchType.ONE_WAY,
        entryPoint = EntryPoint.FLIGHT_LIST,
        flightNumber = 0
    )
    BrandedFaresContentComposable(
        wrapper = wrapper,
        state = BrandedFaresState.Loading,
        parameters = parameters,
        onDismissed = {},
        onFareSelected = {},
        onBackClicked = {}
    )
}
