package com.tornetec.android.totoro.checkout.composable.confirmation

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.tripdetails.share.TripDetailShareToSocialMediaFrameView
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible
import com.tornetec.android.totoro.checkout.composable.bottomsheets.CheckoutBookingDetailsBottomSheetComposable
import com.tornetec.android.totoro.checkout.composable.bottomsheets.CheckoutBottomSheetScreen
import com.tornetec.android.totoro.checkout.composable.bottomsheets.CheckoutPriceSummaryBottomSheetComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutConfirmationHeaderComposable
import com.tornetec.android.totoro.checkout.composable.components.CheckoutPartnersSection
import com.tornetec.android.totoro.checkout.composable.components.CheckoutTripSummaryHeader
import com.tornetec.android.totoro.checkout.enums.CheckoutTransactionStatus
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.extension.getFlightTransactionStatus
import com.tornetec.android.totoro.checkout.extension.getDepartureDayLabel
import com.tornetec.android.totoro.checkout.extension.getReservationDetails
import com.tornetec.android.totoro.checkout.extension.getSuccessReference
import com.tornetec.android.totoro.checkout.extension.isFlightEligible
import com.tornetec.android.totoro.checkout.extension.isOneWayOrReturnTrip
import com.tornetec.android.totoro.checkout.extension.toShareTripData
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutReservationDetails
import com.tornetec.android.totoro.checkout.state.CheckoutConfirmationUiState
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutConfirmationViewModel
import com.tornetec.android.totoro.util.helpers.ShareActionHelper
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun CheckoutConfirmationComposable(
    checkoutEvent: (CheckoutScreenEvents) -> Unit
) {
    val viewModel: CheckoutConfirmationViewModel = koinViewModel()
    val dateFormatter: AppDateFormatter = koinInject()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Kept as a State object, not delegated, and read with .value only where it is passed into the
    // details list.
    val detailsDataState = viewModel.detailsDataState.collectAsStateWithLifecycle()
    val initializationDataState by viewModel.initializationDataState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val activity = LocalActivity.current

    val listState = rememberLazyListState()
    val confirmationMessage = remember(uiState) {
        // Gives "" when the state is not Success or has no reference, so callers always get a
        // non-null String.
        derivedStateOf { uiState.getSuccessReference().orEmpty() }
    }
    val isConfirmed = remember(uiState) {
        derivedStateOf {
            (uiState as? CheckoutConfirmationUiState.Success)?.getFlightTransactionStatus() == CheckoutTransactionStatus.CONFIRMED
        }
    }
    val priceWarning = remember(uiState) {
        derivedStateOf {
            (uiState as? CheckoutConfirmationUiState.Success)?.orderDetails?.hasPwdPaymentWarning == true
        }
    }
    // Recomputed only when the initialization state changes. It picks the footer CTA label below.
    val checkoutFlow = remember(initializationDataState) {
        derivedStateOf { initializationDataState.entryPoint }
    }

    // Holds the booking that the share destination reads. It must be set before navigating to
    // SHARE_BOOKING_DETAILS_SCREEN, because that destination renders nothing while this is null.
    val reservationDetails = remember { mutableStateOf<CheckoutReservationDetails?>(null) }
    // Tells both bottomSheet destinations which screen was requested. Each sheet draws content
    // only when this holds its own subtype. It must therefore be assigned before
    // navController.navigate, or the sheet opens with no content.
    val bottomSheetScreen = remember { mutableStateOf<CheckoutBottomSheetScreen?>(null) }

    val orderDetails = remember(uiState) {
        derivedStateOf {
            (uiState as? CheckoutConfirmationUiState.Success)?.orderDetails
        }
    }

    // Unlike the values above, these are recomputed on every recomposition. isFlightEligible() is
    // called on a possibly null order, so that extension has to accept null.
    val isFlightProduct = orderDetails.value?.isFlightProduct == true
    val isFlightEligible = orderDetails.value.isFlightEligible()

    // The key is the derived-state object, which is recreated whenever uiState changes. That means
    // this value is rebuilt on each new uiState.
    val isOneWayOrReturnFlightEligible = remember(orderDetails) {
        derivedStateOf { orderDetails.value.isOneWayOrReturnTrip() }
    }

    // Log the payment confirmation status whenever a successful confirmation state is received
    LaunchedEffect(uiState) {
        (uiState as? CheckoutConfirmationUiState.Success)?.let { successState ->
            viewModel.logPaymentConfirmationStatus(successState.getFlightTransactionStatus() == CheckoutTransactionStatus.CONFIRMED)
        }
    }

    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = { viewModel.onLandOnCheckoutConfirmationScreen() }
    )

    // System back ends the whole checkout rather than going back a step. It passes the current
    // reference, which is an empty string until a Success state with a reference arrives.
    BackHandler {
        checkoutEvent(CheckoutScreenEvents.FinishCheckout(confirmationMessage.value))
    }

    // With the half-expanded state skipped, sheets open straight to full height and close straight
    // from it.
    val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    // The controller is created with the bottom sheet navigator so that the bottomSheet
    // destinations below are shown as sheets, not as full screens.
    val navController = rememberNavController(bottomSheetNavigator)

    AppScaffold(insetsEnabled = false) {
        // Bottom sheet destinations declared in the NavHost are displayed through this layout
        AppBottomSheetLayout(bottomSheetNavigator) {
            NavHost(
                navController = navController,
                startDestination = CHECKOUT_CONFIRMATION_SCREEN,
            ) {
                composable(
                    route = CHECKOUT_CONFIRMATION_SCREEN
                ) {
                    when (val state = uiState) {
                        is CheckoutConfirmationUiState.Loading -> {
                            // While loading, a blocking loader dialog replaces the confirmation
                            // content.
                            LoadingDialog(
                                visible = true,
                                loadingText = stringResource(id = R.string.generic_loader_message)
                            )
                        }

                        is CheckoutConfirmationUiState.Success -> {
                            // The share click stores the reservation details before navigating,
                            // for the same reason as the bottom sheets.
                            CheckoutConfirmationCollapsingComponent(
                                headerContent = {
                                    CheckoutConfirmationHeaderComposable(
                                        automationTagPrefix = "booking_confirmation_header",
                                        isBookingConfirmation = isFlightProduct,
                                        isUpgradeCabinConfirmation = checkoutFlow.value is AnalyticsCheckoutFlow.UpgradeCabin,
                                        isPaid = isConfirmed.value,
                                        isEligible = isOneWayOrReturnFlightEligible.value,
                                        infoText = state.getDepartureDayLabel(context),
                                        onTripShareClick = {
                                            viewModel.trackBackNavigation()
                                            reservationDetails.value = state.orderDetails.getReservationDetails()
                                            navController.navigate(SHARE_BOOKING_DETAILS_SCREEN)
                                        }
                                    )
                                },
                                screenContent = {
                                    CheckoutDetailsComposable(
                                        state,
                                        confirmationMessage.value,
                                        isFlightProduct,
                                        isFlightEligible,
                                        priceWarning.value,
                                        checkoutFlow.value,
                                        listState,
                                        detailsDataState.value,
                                        onEvent = { event ->
                                            when (event) {
                                                is CheckoutScreenEvents.OnViewBookingDetailsClicked -> {
                                                    // The screen is stored before navigating so the
                                                    // bottom sheet finds it on its first composition.
                                                    val screen = CheckoutBottomSheetScreen.CheckoutViewBookingSummaryBottomSheet
                                                    bottomSheetScreen.value = screen
                                                    navController.navigate(screen.destination)
                                                }

                                                is CheckoutScreenEvents.OnShowFareDetailsClicked -> {
                                                    // The screen is stored before navigating so the
                                                    // bottom sheet finds it on its first composition.
                                                    val screen = CheckoutBottomSheetScreen.CheckoutPriceSummaryBottomSheet
                                                    bottomSheetScreen.value = screen
                                                    navController.navigate(screen.destination)
                                                }

                                                else -> checkoutEvent(event)
                                            }
                                        }
                                    )
                                }
                            )
                        }
                    }
                }

                // Share booking details screen
                composable(route = SHARE_BOOKING_DETAILS_SCREEN) {
                    // With no reservation stored, this destination draws nothing and shows no
                    // fallback.
                    reservationDetails.value?.let { reservationData ->
                        TripDetailShareToSocialMediaFrameView(
                            shareTripData = reservationData.toShareTripData(
                                aeroColors = TrinityTheme.aeroColors,
                                appDateFormatter = dateFormatter
                            ),
                            onShareTripClick = { shareData ->
                                shareData?.let {
                                    // The tracking option is recorded before the share intent is
                                    // launched. A null shareData skips both steps.
                                    viewModel.updateTrackingOption(it.isClickedOnTripShareIcon)
                                    ShareActionHelper.shareTripImage(
                                        activity = activity,
                                        contentView = shareData.contentView,
                                        rect = shareData.composableBounds
                                    )
                                }
                            },
                            applicationId = "com.garneren.mobile.android.gomobile.klm",
                            sendGTMEvent = { viewModel.trackCheckoutClosed() },
                            onBackClick = { navController.popBackStackIfPossible() }
                        )
                    }
                }

                // This route string must equal CheckoutViewBookingSummaryBottomSheet.destination,
                // since navigation uses that value. A route with no matching destination makes
                // navigate fail.
                bottomSheet("CHECKOUT_VIEW_BOOKING_SUMMARY_BOTTOM_SHEET") {
                    // A null or non-matching screen leaves this sheet empty instead of showing the
                    // other sheet's content.
                    bottomSheetScreen.value?.let { screen ->
                        (screen as? CheckoutBottomSheetScreen.CheckoutViewBookingSummaryBottomSheet)?.let { booking ->
                            NavAppBottomSheet(
                                title = booking.titleRes?.let { stringResource(id = it) },
                                onBackPressed = { navController.popBackStack() },
                            ) {
                                CheckoutBookingDetailsBottomSheetComposable(
                                    automationTagPrefix = booking.automationTagPrefix,
                                    landOnScreenCallback = {
                                        viewModel.trackSelection("flight_details")
                                    }
                                )
                            }
                        }
                    }
                }

                // This route string must equal CheckoutPriceSummaryBottomSheet.destination, since
                // navigation uses that value. A route with no matching destination makes navigate
                // fail.
                bottomSheet("CHECKOUT_PRICE_SUMMARY_BOTTOM_SHEET") {
                    // A null or non-matching screen leaves this sheet empty instead of showing the
                    // other sheet's content.
                    bottomSheetScreen.value?.let { screen ->
                        (screen as? CheckoutBottomSheetScreen.CheckoutPriceSummaryBottomSheet)?.let { price ->
                            NavAppBottomSheet(
                                title = price.titleRes?.let { stringResource(id = it) },
                                onBackPressed = { navController.popBackStack() },
                            ) {
                                CheckoutPriceSummaryBottomSheetComposable(
                                    automationTagPrefix = price.automationTagPrefix,
                                    landOnScreenCallback = {
                                        viewModel.trackSelection("price_overview")
                                    },
                                    onBackPressed = {
                                        navController.popBackStack()
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Callers in this file always pass a Success state. Each child is still given nullable data and
 * falls back, for example to an empty partner list.
 */
@Composable
private fun CheckoutDetailsComposable(
    state: CheckoutConfirmationUiState.Success?,
    confirmationMessage: String,
    isFlightProduct: Boolean,
    isFlightEligible: Boolean,
    priceWarning: Boolean,
    checkoutFlow: AnalyticsCheckoutFlow,
    listState: LazyListState,
    detailsDataState: CheckoutDetailsDataState,
    onEvent: (CheckoutScreenEvents) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(vertical = AeroPaddings.padding24),
        state = listState,
    ) {
        // Section order is fixed: notification, trip summary, booking details, partners,
        // additional info, then the finish button.
        item {
            CheckoutTransactionNotificationComposable(
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                automationTagPrefix = "booking_confirmation_notification",
                isFlight = isFlightProduct,
                isPpcu = checkoutFlow is AnalyticsCheckoutFlow.UpgradeCabin,
                isPwdPayment = priceWarning,
                success = state
            )
        }

        item {
            // isGlobalLoading is always false here, because this list is only built once the state
            // is Success.
            CheckoutTripSummaryHeader(
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                automationTagPrefix = "booking_confirmation_header",
                isLoading = false,
                showPassengerDetails = !(isFlightProduct && !isFlightEligible),
                data = state?.orderDetails,
                onViewDetailsClicked = {
                    onEvent(CheckoutScreenEvents.OnViewBookingDetailsClicked)
                }
            )
        }

        item {
            CheckoutConfirmationBookingDetailsComposable(
                modifier = Modifier.padding(
                    start = AeroPaddings.padding16,
                    top = AeroPaddings.padding12,
                    end = AeroPaddings.padding16
                ),
                automationTagPrefix = "booking_confirmation_info",
                bookingCode = confirmationMessage,
                showTripSummary = !(isFlightProduct && !isFlightEligible),
                showPriceBreakdown = !priceWarning,
                data = state?.orderDetails,
                state = detailsDataState,
                checkoutEvent = onEvent
            )
        }

        item {
            // With no state, an empty list is passed so the section has nothing to show.
            CheckoutPartnersSection(
                thirdPartyPartnersAncillaries = state?.thirdPartyPartnersAncillaries ?: emptyList()
            )
        }

        item {
            CheckoutConfirmationAdditionalInfoComposable(
                success = state,
                automationTagPrefix = "booking_confirmation_payment_info",
                modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
            )
        }

        item {
            AppButton(
                modifier = Modifier.padding(
                    start = AeroPaddings.padding16,
                    top = AeroPaddings.padding32,
                    end = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding16
                ).automationTag("booking_confirmation_confirm_button"),
                text = stringResource(
                    id = if (checkoutFlow is AnalyticsCheckoutFlow.CheckIn) {
                        R.string.checkout_conf_checkin_redirect_cta
                    } else R.string.bf_confirmation_footer_cta
                ),
                onClick = {
                    onEvent(CheckoutScreenEvents.FinishCheckout(confirmationMessage))
                }
            )
        }
    }
}

/**
 * Route names must be unique within the NavHost. This one is also the start destination.
 */
private const val CHECKOUT_CONFIRMATION_SCREEN = "CHECKOUT_CONFIRMATION_SCREEN"
private const val SHARE_BOOKING_DETAILS_SCREEN = "SHARE_BOOKING_DETAILS_SCREEN"
