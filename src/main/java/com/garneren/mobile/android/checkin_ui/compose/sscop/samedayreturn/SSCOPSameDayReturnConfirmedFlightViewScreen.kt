/*
 * Renders the same-day-return confirmed-flight screen and turns every user choice into an
 * SSCOPSameDayReturnConfirmScreenNavigation value passed to the caller's onCallback. The public
 * screen collects two flows from SSCOPViewModel. From sscopDataState it derives the
 * same-day-return UI data and the pending-checkin flag. From inboundAlternativesState it drives a
 * loading dialog and an error dialog. The private content composable lays out a stepper or spacer,
 * a scrollable flight card with an optional browse link, and a bottom action area, and one
 * ScrollState is shared between that scrolling column and the app bar.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop.samedayreturn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.enums.sscop.SameDayReturnConfirmFlightScreenTypeEnum
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback.SSCOPSameDayReturnConfirmScreenNavigation
import com.garneren.mobile.android.checkin_ui.model.samedayreturn.SSCOPSameDayReturnDataUIData
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPInboundAlternativesState
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Reusable function for SSCOPSameDayReturnConfirmedFlightScreenContent component,
 * - used for both outbound and inbound screens
 */
@Composable
private fun SSCOPSameDayReturnConfirmedFlightScreenContent(
    data: SSCOPSameDayReturnDataUIData,
    showStepper: Boolean = false,
    state: ScrollState,
    onCallback: (SSCOPSameDayReturnConfirmScreenNavigation) -> Unit
) {
    // The outer column stacks three parts from top to bottom: the stepper or spacer, the weighted
    // scrolling area, and the bottom action wrapper.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = TrinityTheme.aeroColors.background.primary)
    ) {
        // With a pending check-in the stepper shows 3 segments with 1 completed; otherwise a
        // 16-spacing gap takes its place so the content still starts below a margin.
        if (showStepper) {
            HorizontalStepperComponent(
                segments = 3,
                completed = 1
            )
        } else {
            Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
        }
        // The weight of 1f gives this column all height left over after the stepper and the bottom
        // wrapper, so only the card area scrolls while the buttons stay at the bottom; the
        // caller's ScrollState is used here so the app bar can react to the same scroll position.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .verticalScroll(state = state)
        ) {
            // When confirmedFlightListCardData is null no card is drawn, but the browse link and
            // the buttons below can still appear.
            data.confirmedFlightListCardData?.let { flightListCardData ->
                SSCOPSameDayReturnConfirmedFlightView(
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                    titleRes = data.titleResourceId,
                    subtitleRes = data.subTitleResourceId,
                    flightListCardData = flightListCardData,
                    automationTag = data.automationTag,
                    onCallback = onCallback
                )
            }
            // The browse link appears only when the UI data asks for it, and its automation tag is
            // built from the data's own automationTag.
            if (data.showBrowseAlternativeFlightButton) {
                AppText(
                    text = stringResource(R.string.Z4),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(
                            start = AeroPaddings.padding16,
                            top = AeroPaddings.padding16,
                            end = AeroPaddings.padding16,
                            bottom = AeroPaddings.padding24
                        )
                        .clickableDebounce {
                            // Only SAME_DAY_RETURN_OUTBOUND_CONFIRMED_FLIGHT_SCREEN maps to
                            // OutboundBrowseAlternatives; every other screen type, including any
                            // value added later to the enum, falls through to
                            // InboundBrowseAlternatives.
                            onCallback.invoke(
                                if (data.sameDayReturnConfirmFlightScreenType == SameDayReturnConfirmFlightScreenTypeEnum.SAME_DAY_RETURN_OUTBOUND_CONFIRMED_FLIGHT_SCREEN)
                                    SSCOPSameDayReturnConfirmScreenNavigation.OutboundBrowseAlternatives
                                else SSCOPSameDayReturnConfirmScreenNavigation.InboundBrowseAlternatives
                            )
                        }
                        .automationTag("${data.automationTag}_browse_alternative_flight_button"),
                    textType = AeroTextType.Body.MD.Bold,
                    color = TrinityTheme.aeroColors.text.primary
                )
            }
        }
        // The wrapper sits outside the scrolling column, so the actions stay visible however long
        // the card is.
        AppBottomActionWrapperComposable {
            Column(verticalArrangement = Arrangement.spacedBy(space = AeroSpacings.spacing16), horizontalAlignment = Alignment.Start) {
                // The label comes from continueButtonResourceId, and the same
                // outbound-or-else-inbound rule as the browse link picks ConfirmOutboundFlight or
                // ConfirmInboundFlight.
                AppButton(
                    text = stringResource(data.continueButtonResourceId),
                    modifier = Modifier.automationTag("sscop_samedayreturn_confirmed_flight_screen_confirm_flight_button"),
                    onClick = {
                        onCallback.invoke(
                            if (data.sameDayReturnConfirmFlightScreenType == SameDayReturnConfirmFlightScreenTypeEnum.SAME_DAY_RETURN_OUTBOUND_CONFIRMED_FLIGHT_SCREEN)
                                SSCOPSameDayReturnConfirmScreenNavigation.ConfirmOutboundFlight
                            else SSCOPSameDayReturnConfirmScreenNavigation.ConfirmInboundFlight
                        )
                    },
                )
                // The tertiary cancel button appears only when showCancelItineraryButton is true
                // and always sends CancelBooking, whichever direction the screen shows.
                if (data.showCancelItineraryButton) {
                    AppButton(
                        text = stringResource(R.string.L4),
                        style = AppButtonStyle.TERTIARY,
                        modifier = Modifier.automationTag("sscop_samedayreturn_confirmed_flight_screen_cancel_booking_button"),
                        onClick = {
                            onCallback.invoke(SSCOPSameDayReturnConfirmScreenNavigation.CancelBooking)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Main Composable function for SSCOPSameDayReturnConfirmedFlightViewScreen,
 * -Uses [SSCOPSameDayReturnConfirmedFlightScreenContent]
 */
@Composable
fun SSCOPSameDayReturnConfirmedFlightViewScreen(
    viewModel: SSCOPViewModel,
    onCallback: (SSCOPSameDayReturnConfirmScreenNavigation) -> Unit
) {
    // collectAsStateWithLifecycle collects the flow only while the lifecycle is at least STARTED,
    // so the screen stops observing the view model when it is in the background.
    val state = viewModel.sscopDataState.collectAsStateWithLifecycle()
    // Any state other than Success yields null here, so during loading or failure of the main data
    // the scaffold body stays empty. Wrapping the cast in derivedStateOf means readers recompose
    // only when the extracted list data changes, not on every new emission.
    val sscopAlternativeFlightListUIData = remember(state) {
        derivedStateOf {
            (state.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
        }
    }
    // A second derivation goes one level deeper to reach the same-day-return data. The remember
    // key is the first derived State object, which stays stable, so the chain is built once.
    val sscopSameDayReturnDataDataUIData by remember(sscopAlternativeFlightListUIData) {
        derivedStateOf {
            sscopAlternativeFlightListUIData.value?.sscopSameDayReturnDataUIData
        }
    }

    // Inbound-alternatives loading is tracked separately from the main data state, so its dialogs
    // can appear over a screen that is already showing content.
    val sscopInboundAlternativesFlightState = viewModel.inboundAlternativesState.collectAsStateWithLifecycle()
    val lazyListState = rememberLazyListState()
    // This ScrollState is handed to both the app bar and the content column; the lazyListState
    // above is created only for the app bar, because no lazy list on this screen uses it.
    val scrollState = rememberScrollState()
    val isLoading = sscopInboundAlternativesFlightState.value is SSCOPInboundAlternativesState.Loading
    // While the inbound-alternatives state is Loading, the loading dialog stays visible with the
    // q3 text.
    LoadingDialog(isLoading, loadingText = stringResource(R.string.q3))
    (sscopInboundAlternativesFlightState.value as? SSCOPInboundAlternativesState.Error)?.description
        ?.takeIf { it.isNotNullOrEmpty() }
        ?.let { errorMessage ->
            showDialog(
                title = stringResource(R.string.n3),
                text = errorMessage,
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.s3),
                        onClick = { viewModel.dismissInboundAlternativesError() }
                    )
                ),
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.g5),
                onNavigationClick = { onCallback(SSCOPSameDayReturnConfirmScreenNavigation.Exit) },
                lazyListState = lazyListState,
                scrollState = scrollState
            )
        }
    ) {
        // With no same-day-return data the scaffold shows only the app bar. The stepper is shown
        // only when hasPendingCheckin is exactly true, so a null list-data value counts as false.
        sscopSameDayReturnDataDataUIData?.let { data ->
            SSCOPSameDayReturnConfirmedFlightScreenContent(
                data = data,
                showStepper = sscopAlternativeFlightListUIData.value?.hasPendingCheckin == true,
                state = scrollState,
                onCallback = onCallback
            )
        }
    }
}
