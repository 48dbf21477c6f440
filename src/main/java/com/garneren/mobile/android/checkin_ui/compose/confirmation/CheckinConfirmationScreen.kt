/*
 * Builds the check-in confirmation screen from a CheckinConfirmationViewModel. The public entry
 * reads the view model's state and flows and derives a loading flag, two redirect links and an FAQ
 * flag from them. It then hands only plain values and callbacks to a private layout composable,
 * which places collapsing-appbar content above a bottom action button. Most clicks go straight
 * back to the caller's lambdas; error-card links and fake-ancillary banner labels are routed
 * through the view model for browsing and tracking. A loading dialog and an error dialog sit on
 * top of the layout, both driven by the same confirmation state.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasPdfAlternateDelivery
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasPdfDelivery
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasPdfTrainDelivery
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.checkin_ui.state.CheckinUiSegment
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinConfirmationViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.CollapsingAppbarScreen
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * Entry point for the screen. The caller owns navigation through the callbacks, and the view model
 * must already expose state, checkinGroupsFlow, compensationLoadingFlow and autoRedirectEnabled.
 * onVoucherClick defaults to a no-op, so callers may leave it out.
 */
@Suppress("ModifyDefaultCallbackNotAllowed")
@Composable
fun CheckinConfirmationScreen(
    viewModel: CheckinConfirmationViewModel,
    onBoardingPassButtonClick: (isAdultSelected: Boolean, isPartOfIBE: Boolean) -> Unit,
    onConfirmationButtonClick: () -> Unit,
    onTripOverviewClick: () -> Unit,
    userLandsOnConfScreenEvent: () -> Unit,
    onAncillaryCardClick: () -> Unit,
    onNotificationActionClick: (String) -> Unit,
    onVoucherClick: (() -> Unit) = {},
    onUmnrHandlingFormClick: () -> Unit,
    onFakeAncillaryNotificationActionClick: () -> Unit,
    onBackPress: () -> Unit
) {
    // Read on every recomposition and used for most arguments below; the error dialog reads
    // viewModel.state again instead of this local.
    val confirmationState = viewModel.state
    val scrollState = rememberScrollState()
    // Padding values come from the safe-drawing insets.
    val safeDrawingInsets = WindowInsets.safeDrawing.asPaddingValues()

    // Starts as false, so compensation loading alone shows no dialog until the flow emits true;
    // collection follows the lifecycle instead of running while the screen is stopped.
    val compensationLoadingState =
        viewModel.compensationLoadingFlow.collectAsStateWithLifecycle(initialValue = false)
    // True when either source is loading. For example, a data state that is not Loading plus a
    // compensation value of true still gives true and keeps the loading dialog up. The remember
    // keys rebuild the derivation whenever the data state object changes.
    val isLoadingState =
        remember(confirmationState.checkinConfirmationDataState, compensationLoadingState) {
            derivedStateOf {
                confirmationState.checkinConfirmationDataState is CheckinDataState.Loading
                        || compensationLoadingState.value
            }
        }
    // Both redirect links come from the current checkinGroupsFlow value. A null group result or
    // null checkinRedirectLinks gives null, which is passed down as no link.
    val checkinToOtherAirlineLink = remember {
        derivedStateOf {
            viewModel.checkinGroupsFlow.value?.checkinRedirectLinks?.checkinToOtherAirlineDueToSSCOP
        }
    }
    val secondaryRedirectLink = remember {
        derivedStateOf {
            viewModel.checkinGroupsFlow.value?.checkinRedirectLinks?.boardingDocumentsAndShop
        }
    }
    // Only an explicit true counts, so null group data or a null flag gives false; the value is
    // passed down as isFAQEnabled.
    val showCheckinGroups = remember {
        derivedStateOf {
            (viewModel.checkinGroupsFlow.value)?.isCheckedInBaggageFullyAccepted == true
        }
    }
    // Keyed on the field itself, so a new derived state is created each time the value changes;
    // the value passed down is always the current field.
    val shimmerFNBVoucherSectionState = remember(confirmationState.shimmerFNBVoucherSection) {
        derivedStateOf { confirmationState.shimmerFNBVoucherSection }
    }
    val fnbVoucherCountState = remember(confirmationState.fnbVoucherCount) {
        derivedStateOf { confirmationState.fnbVoucherCount }
    }
    // Reports the screen landing through ComposeAnalytics by invoking the caller's
    // userLandsOnConfScreenEvent.
    ComposeAnalytics.UserLandsOnScreen(landOnScreenCallback = { userLandsOnConfScreenEvent() })

    // The safe-drawing insets are applied once here.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(safeDrawingInsets)
    ) {
        // Flattens state into plain arguments. The three delivery flags fall back to false when
        // deliveryOptions is null. A URL click first opens the browser, then tracks the name of
        // the first confirmation error, or null when that list is empty.
        CheckinConfirmationComposable(
            state = scrollState,
            backgroundColor = TrinityTheme.aeroColors.background.primary,
            numberOfBoardingPassesAvailable = confirmationState.numberOfBoardingPassesAvailable,
            numberOfTrainBoardingPassesAvailable = confirmationState.numberOfTrainBoardingPassesAvailable,
            segments = confirmationState.segmentList,
            locationSpecificTexts = confirmationState.locationSpecificTexts,
            confirmationErrors = confirmationState.confirmationErrorList,
            acceptanceErrors = confirmationState.acceptanceErrorList,
            onBoardingPassButtonClick = onBoardingPassButtonClick,
            onConfirmationButtonClick = onConfirmationButtonClick,
            onTripOverviewClick = onTripOverviewClick,
            hasPdfDelivery = confirmationState.deliveryOptions?.hasPdfDelivery() ?: false,
            hasPdfTrainDelivery = confirmationState.deliveryOptions?.hasPdfTrainDelivery() ?: false,
            hasPdfAlternateDelivery = confirmationState.deliveryOptions?.hasPdfAlternateDelivery()
                ?: false,
            hasUmnrLink = confirmationState.hasUmnrLink,
            checkedPaxCount = confirmationState.checkedPaxCount,
            totalPaxInPnr = confirmationState.totalPaxInPNR,
            checkinToOtherAirlineLink = checkinToOtherAirlineLink.value,
            boardingDocumentsLink = secondaryRedirectLink.value,
            autoRedirectEnabled = viewModel.autoRedirectEnabled.value,
            hasCheckinGroups = showCheckinGroups.value,
            showFnbVoucherSection = confirmationState.showFNBVoucherSection,
            shimmerFnbVoucherSection = shimmerFNBVoucherSectionState.value,
            fnbVoucherCount = fnbVoucherCountState.value,
            onAncillaryCardClick = onAncillaryCardClick,
            onNotificationActionClick = { onNotificationActionClick(it) },
            onVoucherClick = onVoucherClick,
            onBackPress = onBackPress,
            onUrlClick = { url ->
                viewModel.openWebBrowser(url)
                viewModel.trackCheckinError(confirmationState.confirmationErrorList.firstOrNull()?.name)
            },
            onUmnrHandlingFormClick = { onUmnrHandlingFormClick() },
            onFakeAncillaryNotificationActionClick = onFakeAncillaryNotificationActionClick,
            onActionLabelClick = { screenName, actionLabel ->
                viewModel.trackLinkClick(screenName, actionLabel)
            }
        )

        // Shown while isLoadingState is true, drawn over the content because it comes after it in
        // the Box.
        LoadingDialog(
            isLoadingState.value,
            loadingText = stringResource(id = R.string.q3)
        )

        // Shown whenever the data state is Error. Its single button calls onBackPress; dismissing
        // by back press or outside click triggers no callback from here, and isShown stays tied to
        // the state.
        showDialog(
            title = stringResource(R.string.n3),
            text = stringResource(R.string.m3),
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.s3),
                    onClick = { onBackPress() }
                )
            ),
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            isShown = viewModel.state.checkinConfirmationDataState is CheckinDataState.Error
        )
    }
}

/**
 * Layout that depends only on values and lambdas, not on the view model. Several values are
 * renamed on the way down: autoRedirectEnabled becomes isOptimisticAcceptanceEnabled,
 * hasCheckinGroups becomes isFAQEnabled, and the FNB voucher values become the journey-planning
 * parameters. Those names must be matched when tracing behaviour into CheckinConfirmationContent.
 */
@Suppress("LongMethod")
@Composable
private fun CheckinConfirmationComposable(
    state: ScrollState,
    backgroundColor: Color,
    numberOfBoardingPassesAvailable: Int,
    numberOfTrainBoardingPassesAvailable: Int,
    hasPdfDelivery: Boolean,
    hasPdfTrainDelivery: Boolean,
    hasPdfAlternateDelivery: Boolean,
    hasUmnrLink: Boolean,
    checkedPaxCount: Int,
    totalPaxInPnr: Int,
    segments: List<CheckinUiSegment>,
    locationSpecificTexts: List<CheckinNotification>,
    confirmationErrors: List<CheckinError>,
    acceptanceErrors: List<CheckinError>,
    checkinToOtherAirlineLink: CheckinRedirectLink?,
    boardingDocumentsLink: CheckinRedirectLink?,
    autoRedirectEnabled: Boolean,
    hasCheckinGroups: Boolean,
    showFnbVoucherSection: Boolean,
    shimmerFnbVoucherSection: Boolean,
    fnbVoucherCount: Int,
    onBoardingPassButtonClick: (isAdultSelected: Boolean, isPartOfIBE: Boolean) -> Unit,
    onConfirmationButtonClick: () -> Unit,
    onTripOverviewClick: () -> Unit,
    onAncillaryCardClick: () -> Unit,
    onNotificationActionClick: (String) -> Unit,
    onVoucherClick: (() -> Unit) = {},
    onBackPress: () -> Unit,
    onUrlClick: (String) -> Unit = {},
    onUmnrHandlingFormClick: () -> Unit,
    onFakeAncillaryNotificationActionClick: () -> Unit,
    onActionLabelClick: (screenName: Boolean, actionLabel: String) -> Unit

) {
    // Lets the bottom button overlay the scrolling screen and align itself to the bottom centre.
    Box(
        modifier = Modifier
    ) {
        // The 80 dp bottom padding leaves room at the bottom for the button that this Box draws
        // over the content. The scroll state is shared with the appbar so it can collapse as the
        // user scrolls.
        CollapsingAppbarScreen(
            modifier = Modifier.padding(bottom = 80.dp),
            title = stringResource(id = R.string.Z),
            onBackClick = { onBackPress() },
            navigation = TopNavigationEnum.CLOSE,
            scrollState = state,
            headerContent = {},
            screenContent = {
                CheckinConfirmationContent(
                    numberOfBoardingPass = numberOfBoardingPassesAvailable,
                    numberOfTrainBoardingPass = numberOfTrainBoardingPassesAvailable,
                    isBoardingPassActive = hasPdfDelivery,
                    isTrainBoardingPassActive = hasPdfTrainDelivery,
                    isConfirmationActive = hasPdfAlternateDelivery,
                    isUmnrHandlingFormActive = hasUmnrLink,
                    numberOfCheckedInPassenger = checkedPaxCount,
                    numberOfPassengerSelected = totalPaxInPnr,
                    locationSpecificTexts = locationSpecificTexts,
                    segmentList = segments,
                    onBoardingPassButtonClick = onBoardingPassButtonClick,
                    onConfirmationButtonClick = onConfirmationButtonClick,
                    confirmationErrorList = confirmationErrors,
                    acceptanceErrorList = acceptanceErrors,
                    otherAirlineLink = checkinToOtherAirlineLink,
                    boardingDocumentsLink = boardingDocumentsLink,
                    isOptimisticAcceptanceEnabled = autoRedirectEnabled,
                    isFAQEnabled = hasCheckinGroups,
                    onAncillaryCardClick = onAncillaryCardClick,
                    showJourneyPlanningAsk = showFnbVoucherSection,
                    journeyPlanningAskResult = shimmerFnbVoucherSection,
                    numberOfJourneyPlanningOffers = fnbVoucherCount,
                    onNotificationActionClick = { onNotificationActionClick(it) },
                    onVoucherButtonClick = onVoucherClick,
                    onErrorCardLinkClickListener = { onUrlClick(it) },
                    onUmnrHandlingFormClick = { onUmnrHandlingFormClick() },
                    onFakeAncillaryNotificationActionClick = onFakeAncillaryNotificationActionClick,
                    trackFakeAncillariesBannerEvent = { screenName, actionLabel ->
                        onActionLabelClick(screenName, actionLabel)
                    }
                )
            }
        )
        // Declared after the appbar screen so it is drawn on top. autoRedirectEnabled decides
        // which text variant the button shows, while the click always goes to onTripOverviewClick.
        CheckinConfirmationBottomButton(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            showTripOverview = autoRedirectEnabled,
            onClick = onTripOverviewClick
        )
    }
}

/**
 * Bottom action area with two modes. With showTripOverview true it shows an info text, a
 * 24-dimension spacer and a button with one label. With false it shows only the button with
 * another label.
 */
@Composable
private fun CheckinConfirmationBottomButton(
    modifier: Modifier,
    showTripOverview: Boolean,
    onClick: () -> Unit
) {
    Column(modifier = modifier) {
        AppBottomActionWrapperComposable {
            Column {
                // The info text and its spacer exist only in trip-overview mode, so the area is
                // shorter otherwise.
                if (showTripOverview) {
                    AppText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .automationTag("checkin_confirmation_screen_trip_overview_info_text"),
                        text = stringResource(R.string.C4),
                        textType = AeroTextType.Label.MD.Regular,
                        color = TrinityTheme.aeroColors.content.secondary
                    )
                    Spacer(
                        modifier = Modifier
                            .height(AeroDimensions.dimension24)
                    )
                }
                // The same automation tag and the same onClick are used in both modes; only the
                // string resource for the label changes.
                AppButton(
                    modifier = Modifier.automationTag("checkin_confirmation_screen_trip_overview_button"),
                    text = stringResource(if (showTripOverview) R.string.D4 else R.string.k0),
                    onClick = { onClick() }
                )
            }
        }
    }
}
