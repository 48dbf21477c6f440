package com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.booking.feature.model.brandedfares.BrandedFaresItem
import com.garneren.mobile.android.booking.feature.model.brandedfares.state.BrandedFaresState
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.brandedfares.events.BrandedFaresNavigationEvents
import com.garneren.mobile.android.bookingflow_ui.brandedfares.model.BrandedFaresButtonType
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.BrandedFaresViewModel
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable.dialog.BrandedFaresDialog
import com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable.dialog.BrandedFaresDialogType
import com.garneren.mobile.android.bookingflow_ui.brandedfares.util.OnBrandedFareSelectedTarget
import com.garneren.mobile.android.bookingflow_ui.brandedfares.util.getBrandedFaresStringRes
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingEmptyScreen
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingErrorScreen
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.recommendedOffersUrl
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.relatedProductUrl
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.specificRemarksUrl
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.util.FlightListUtil
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Composable screen for Branded Fares selection.
 *
 * Collects the [BrandedFaresViewModel] state, shows the miles error dialogs
 * (not enough miles, partial miles) and forwards the navigation targets emitted
 * by the ViewModel through [onNavigateFromBrandedFares].
 *
 * **Miles Booking Error Flow:**
 * - notEnoughMiles -> show dialog, its button hides it and calls onBackClicked
 * - partialMiles -> show dialog, its button hides it and calls the ViewModel's partial miles flow
 *
 * **Dialog Architecture:**
 * Dialogs are presented using the [BrandedFaresDialog] composable from
 * [com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable.dialog].
 *
 * @param flightListParameters Flight list parameters, also handed to the Koin-injected
 *   [com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.BrandedFaresViewModel].
 * @param onNavigateFromBrandedFares Callback invoked when the ViewModel emits an
 *   [OnBrandedFareSelectedTarget] that requires navigation. Receives a typed
 *   [BrandedFaresNavigationEvents] representing the requested destination
 *   (FlightList or TimeToThink).
 * @param onBundleSafClicked SAF bundle button callback.
 * @param onBundleStandardPlusClicked Standard Plus bundle button callback.
 * @param onBackClicked Back navigation callback.
 *
 * @see BrandedFaresContentComposable for stateless UI composable
 * @see BrandedFaresViewModel for state and business logic
 * @see [com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable.dialog.BrandedFaresDialog]
 *   for the dialog host
 */
@Composable
fun BrandedFaresComposable(
    flightListParameters: FlightListParameters,
    onNavigateFromBrandedFares: (BrandedFaresNavigationEvents) -> Unit,
    onBundleSafClicked: () -> Unit,
    onBundleStandardPlusClicked: () -> Unit,
    onBackClicked: () -> Unit,
) {
    // Koin runs the factory only when it creates the ViewModel for this owner. A later
    // flightListParameters value does not reach an existing ViewModel.
    val viewModel: BrandedFaresViewModel = koinViewModel { parametersOf(flightListParameters) }

    // Collection pauses while the lifecycle is below STARTED, so these values can lag behind the
    // flows while the screen is in the background.
    val bookingState by viewModel.bookingState.collectAsStateWithLifecycle()
    val flightInformationState by viewModel.flightInformation.collectAsStateWithLifecycle()
    val brandedFareNavigationTarget by viewModel.selectedFare.collectAsStateWithLifecycle()
    val stopovers by viewModel.stopovers.collectAsStateWithLifecycle()

    // Miles dialog state — local, toggled by the targets emitted by the ViewModel
    var isNotEnoughMilesError by remember { mutableStateOf(false) }
    var isPartialMilesError by remember { mutableStateOf(false) }
    // derivedStateOf recomputes only when either flag changes, and the dialog is visible while at
    // least one is set.
    val showMilesErrorDialog by remember {
        derivedStateOf { isNotEnoughMilesError || isPartialMilesError }
    }

    // Not enough miles wins when both flags are true. When neither is set, the partial type is
    // picked but never shown, because showMilesErrorDialog is false.
    val dialogType =
        if (isNotEnoughMilesError) {
            BrandedFaresDialogType.NOT_ENOUGH_MILES_DIALOG
        } else {
            BrandedFaresDialogType.PARTIAL_MILES_DIALOG
        }

    // Showing the dialog logs the pop-up. The flags are cleared only when its button is pressed,
    // so the dialog stays up until then.
    BrandedFaresDialog(
        isDialogDisplayed = showMilesErrorDialog,
        type = dialogType,
        onDialogDisplayed = {
            viewModel.logPopUpDisplayed(
                if (isNotEnoughMilesError) {
                    "not_enough_miles"
                } else {
                    "miles_and_cash"
                },
            )
        },
        onContinue = {
            // Not enough miles goes back, partial miles continues with the partial miles flow.
            if (isNotEnoughMilesError) {
                // The flag is cleared before navigating back, so the dialog is already hidden if
                // this screen is shown again.
                isNotEnoughMilesError = false
                onBackClicked()
            } else {
                // The flag is cleared before the partial miles flow starts. A new
                // PartialMilesDialog target then sets it to true and shows the
                // dialog again.
                isPartialMilesError = false
                viewModel.handlePartialMilesFlow()
            }
        },
    )

    // One-shot navigation events from ViewModel — must run via LaunchedEffect,
    // NOT inside the render method.
    LaunchedEffect(brandedFareNavigationTarget) {
        // The target and the upsell product come as a pair. A null value means nothing to handle,
        // which includes the value left after clearSelectedFare.
        brandedFareNavigationTarget?.let { (target, upsellProduct) ->
            when (target) {
                is OnBrandedFareSelectedTarget.NextFlightListScreen -> {
                    onNavigateFromBrandedFares(BrandedFaresNavigationEvents.FlightListScreen(target.flightListParameters))
                }

                is OnBrandedFareSelectedTarget.TimeToThinkScreen -> {
                    // The three URLs are built from the upsell product carried with the target,
                    // not from the fare the user tapped.
                    onNavigateFromBrandedFares(
                        BrandedFaresNavigationEvents.TimeToThinkScreen(
                            relatedProductUrl = upsellProduct.relatedProductUrl(),
                            specificRemarksUrl = upsellProduct.specificRemarksUrl(),
                            recommendedOffersUrl = upsellProduct.recommendedOffersUrl(),
                        ),
                    )
                }

                is OnBrandedFareSelectedTarget.NotEnoughMilesDialog -> {
                    // This sets the flag to true. If the dialog is already showing, a
                    // second NotEnoughMilesDialog target keeps it shown.
                    isNotEnoughMilesError = true
                }

                is OnBrandedFareSelectedTarget.PartialMilesDialog -> {
                    // This also sets the flag to true. A repeated PartialMilesDialog target while
                    // the dialog is open keeps it shown.
                    isPartialMilesError = true
                }
            }
            // Marks the target as handled. The effect is keyed on the target, so a target left in
            // place would be handled again each time this effect restarts with it.
            viewModel.clearSelectedFare()
        }
    }

    BrandedFaresContentComposable(
        flightInformationState = flightInformationState,
        bookingState = bookingState,
        flightListParameters = flightListParameters,
        stopovers = stopovers,
        whatsIncludedVariant = viewModel.whatsIncludedVariant,
        onLandOnFare = { viewModel.logLandOnFareSelection() },
        onFareSelected = { cabinType, selectedFare, upsellProduct ->
            viewModel.onUpsellFlightProductSelected(upsellProduct ?: selectedFare.flightProduct)
            viewModel.trackButtonSelection(BrandedFaresButtonType.BUTTON_SELECT, cabinType, selectedFare.fareFamilyName)
            if (selectedFare.bundleCode == "STDE" || upsellProduct != null) {
                // Standard Plus is tracked when the fare's bundle code is "STDE", or when an
                // upsell product replaced the fare's own flight product.
                viewModel.trackStandardPlusSelection()
            }
        },
        onBackClicked = {
            viewModel.trackButtonSelection(BrandedFaresButtonType.BUTTON_BACK, null, null)
            onBackClicked()
        },
        onBundleSafClicked = onBundleSafClicked,
        onBundleStandardPlusClicked = onBundleStandardPlusClicked,
    )
}

@Composable
private fun BrandedFaresContentComposable(
    modifier: Modifier = Modifier,
    flightInformationState: FlightInformationWrapper? = null,
    bookingState: BrandedFaresState? = null,
    flightListParameters: FlightListParameters,
    stopovers: Pair<Stopover?, Stopover?>? = null,
    whatsIncludedVariant: String,
    onLandOnFare: () -> Unit,
    onFareSelected: (String, BrandedFaresItem, UpsellFlightProduct?) -> Unit,
    onBackClicked: () -> Unit,
    onBundleSafClicked: () -> Unit,
    onBundleStandardPlusClicked: () -> Unit,
) {
    AppScaffold(
        topBar = {
            val finalTopTitle = stringResource(R.string.booking_branded_fares_title)
            val finalTopSubtitle =
                if (flightListParameters.searchType == SearchType.MULTI_CITY) {
                    // For multi-city searches the subtitle is built from the stopovers. Before
                    // they load, both ends are passed as null.
                    FlightListUtil.joinStopovers(
                        from = stopovers?.first,
                        to = stopovers?.second,
                    )
                } else {
                    // All other search types take their subtitle from a string resource chosen
                    // from the parameters.
                    stringResource(flightListParameters.getBrandedFaresStringRes())
                }

            TrinityAppBar(
                title = finalTopTitle,
                subtitle = finalTopSubtitle,
                onNavigationClick = onBackClicked,
            )
        },
    ) {
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.aeroColors.background.primary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The spacer and summary card appear only once flight information exists, so the state
            // views below move down when it arrives.
            flightInformationState?.let {
                Spacer(
                    modifier =
                        Modifier.height(
                            AeroDimensions.dimension16,
                        ),
                )

                // Flight information summary card at top
                FlightListCard(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = AeroPaddings.padding16),
                    data = flightInformationState.flightListCardData,
                )
            }

            // The state views sit below the optional summary card inside the same column.
            when (bookingState) {
                is BrandedFaresState.Loading -> {
                    BrandedFaresLoadingScreen(automationTagPrefix = "branded_fares_screen")
                }

                is BrandedFaresState.Error -> {
                    // Retry goes back through the screen's back callback rather than reloading the
                    // fares.
                    BookingErrorScreen(
                        automationTagPrefix = "branded_fares_screen",
                        onClick = { onBackClicked() },
                    )
                }

                is BrandedFaresState.Success -> {
                    BrandedFaresDetailsComposable(
                        automationTagPrefix = "branded_fares_screen",
                        sendTaggingEvent = onLandOnFare,
                        brandedFaresUiState = bookingState,
                        displayOnlyIncludedBenefitsVariant = whatsIncludedVariant,
                        onFareSelected = onFareSelected,
                        onBundleSafClicked = onBundleSafClicked,
                        onBundleStandardPlusClicked = onBundleStandardPlusClicked,
                    )
                }

                else -> {
                    // A null bookingState, or any state other than Loading, Error or Success,
                    // shows the empty screen.
                    BookingEmptyScreen(automationTagPrefix = "branded_fares_screen")
                }
            }
        }
    }
}
