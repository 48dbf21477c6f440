/*
 * Renders a rebooking screen that shows the originally booked flight above the rebooked one, and
 * turns every user action into an SSCOPCallback.RebookedScreen event passed to onCallback. The
 * composable keeps no business state of its own. Caller flags decide whether the stepper, the
 * browse-alternatives link and the confirm and cancel buttons appear, and isLoading drives a
 * loading dialog. A remembered derived boolean decides whether the bottom action area is drawn at
 * all, and inside it the same conditions pick which buttons show. One scroll state is shared
 * between the scrolling content column and the app bar.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * RebookedScreenView composable
 */
@Composable
@Suppress("LongMethod", "FunctionNaming")
fun SSCOPDisruptionReassuranceRebookedScreenView(
    isLoading: Boolean,
    initialFlightCardData: FlightListCardData,
    rebookedFlightCardData: FlightListCardData,
    canConfirmRebooking: Boolean,
    showCancelBooking: Boolean,
    showBrowseAlternatives: Boolean,
    showStepper: Boolean,
    onCallback: (SSCOPCallback.RebookedScreen) -> Unit
) {
    // Each local helper maps one user action to one RebookedScreen event, so every interaction
    // below leaves the screen through the single onCallback parameter.
    fun sendScreenView() = onCallback(SSCOPCallback.RebookedScreen.SendScreenView).also { }
    fun cancelBooking() = onCallback(SSCOPCallback.RebookedScreen.CancelBooking).also { }
    fun browseAlternatives() = onCallback(SSCOPCallback.RebookedScreen.BrowseAlternatives).also { }
    fun toggleInitialFlight(isExpanded: Boolean) =
        onCallback(SSCOPCallback.RebookedScreen.ToggleInitialFlight(isExpanded)).also { }

    fun exit() = onCallback(SSCOPCallback.RebookedScreen.Exit).also { }
    fun openFlightDetails() = onCallback(SSCOPCallback.RebookedScreen.FlightDetails).also { }
    fun confirmRebooking() = onCallback(SSCOPCallback.RebookedScreen.ConfirmRebooking).also { }

    // Calling sendScreenView directly in the body would run it on every recomposition, so it is
    // handed to ComposeAnalytics.userLandsOnScreen as a block instead.
    ComposeAnalytics.userLandsOnScreen {
        sendScreenView()
    }

    // Keyed on the four inputs the condition reads, so the remembered derived state is rebuilt
    // whenever any of them changes. For example, with canConfirmRebooking true, an availability
    // other than AVAILABLE and both show flags false, the result is false and no bottom action
    // area is drawn.
    val areConditionsValidatedState by remember(
        canConfirmRebooking,
        rebookedFlightCardData.isSeatAvailableOrWaitingList,
        showCancelBooking,
        showBrowseAlternatives
    ) {
        // The lambda reads only plain parameters, not Compose State objects, so fresh values
        // arrive only through the remember keys above; a new input must be added both here and to
        // the keys.
        derivedStateOf {
            (canConfirmRebooking && rebookedFlightCardData.isSeatAvailableOrWaitingList == FlightAvailabilityTypeEnum.AVAILABLE) ||
                    showCancelBooking || showBrowseAlternatives
        }
    }

    // Both states go to TrinityAppBar, but only scrollState is also attached to content, through
    // the verticalScroll column below.
    val lazyListState = rememberLazyListState()
    val scrollState = rememberScrollState()

    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag("sscop_disruption_rebooking_screen_header"),
                title = stringResource(R.string.g5),
                onNavigationClick = { exit() },
                lazyListState = lazyListState,
                scrollState = scrollState
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.aeroColors.background.primary)
            ) {
                // The stepper shows three segments with one completed. Without it, a spacing16
                // spacer takes its place so the content still starts below a gap.
                if (showStepper) {
                    HorizontalStepperComponent(
                        segments = 3,
                        completed = 1,
                    )
                } else {
                    Spacer(
                        modifier = Modifier
                            .height(AeroSpacings.spacing16)
                    )
                }
                // weight(1f) gives the scrolling column all height left between the header and the
                // bottom action area, so the buttons stay fixed at the bottom while the flight
                // content scrolls.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top
                ) {
                    // The Boolean from the card is forwarded unchanged as ToggleInitialFlight's
                    // argument. The one toggle label serves both states.
                    SSCOPInitialFlightScreenView(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16),
                        titleRes = R.string.T4,
                        subtitleRes = R.string.a5,
                        expandedLabelRes = R.string.U4,
                        collapsedLabelRes = R.string.U4,
                        initialFlightCardData = initialFlightCardData,
                        automationTag = "sscop_disruption_reassurance_screen_initial_flight",
                        onToggle = { isInitialFlightHidden ->
                            toggleInitialFlight(isInitialFlightHidden)
                        },
                    )

                    // Tapping the rebooked flight card emits the FlightDetails event; the card
                    // data is shown as passed in.
                    SSCOPRebookedFlightScreenView(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding16)
                            .padding(horizontal = AeroPaddings.padding16),
                        headerTitleRes = R.string.Y4,
                        rebookedFlightCardData = rebookedFlightCardData,
                        automationTag = "sscop_disruption_reassurance_screen_rebooked_flight",
                        onClick = { openFlightDetails() }
                    )

                    // This information notice is always shown and cannot be dismissed, regardless
                    // of any flag.
                    NotificationCard(
                        modifier = Modifier
                            .padding(horizontal = AeroPaddings.padding16)
                            .padding(bottom = AeroPaddings.padding8)
                            .automationTag("sscop_disruption_reassurance_screen__rebooked_flight_notification"),
                        title = stringResource(R.string.W4),
                        text = stringResource(R.string.V4),
                        severity = Severity.Information,
                        isDismissible = false,
                    )

                    // The browse-alternatives link is a tappable text rather than a button,
                    // centred with extra bottom padding, and shown only when the caller allows it.
                    if (showBrowseAlternatives) {
                        AppText(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(
                                    start = AeroPaddings.padding16,
                                    top = AeroPaddings.padding16,
                                    end = AeroPaddings.padding16,
                                    bottom = AeroPaddings.padding24,
                                )
                                .clickableDebounce {
                                    // Taps reach browseAlternatives through clickableDebounce
                                    // instead of a plain clickable modifier.
                                    browseAlternatives()
                                }
                                .automationTag("sscop_disruption_reassurance_screen_browse_alternative_flight_button"),
                            type = AeroTextType.Body.MD.Bold,
                            text = stringResource(R.string.Z4),
                            color = TrinityTheme.aeroColors.text.link
                        )
                    }
                }

                // The wrapper is drawn only when at least one of its buttons would render. The
                // derived condition is the union of the two button conditions plus
                // showBrowseAlternatives, so when only the browse link is enabled the wrapper is
                // drawn with no button inside it.
                if (areConditionsValidatedState) {
                    AppBottomActionWrapperComposable {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16)
                        ) {
                            // This test repeats the first half of the derived condition and must
                            // stay in step with it. Confirming requires both the caller's
                            // permission and an AVAILABLE seat, so a rebooked flight in any other
                            // availability state never shows the confirm button.
                            if (canConfirmRebooking && rebookedFlightCardData.isSeatAvailableOrWaitingList == FlightAvailabilityTypeEnum.AVAILABLE) {
                                AppButton(
                                    modifier = Modifier
                                        .automationTag("sscop_disruption_reassurance_screen_confirm_new_flight_button"),
                                    text = stringResource(R.string.X4),
                                    onClick = { confirmRebooking() }
                                )
                            }

                            // Cancel booking button
                            if (showCancelBooking) {
                                // Cancel uses the TERTIARY style and sits below the confirm
                                // button, with spacing16 between them, when both are present.
                                AppButton(
                                    modifier = Modifier
                                        .automationTag("sscop_disruption_reassurance_screen_cancel_booking_button"),
                                    style = AppButtonStyle.TERTIARY,
                                    text = stringResource(R.string.L4),
                                    onClick = {
                                        cancelBooking()
                                    }
                                )
                            }
                        }
                    }
                }
                // The dialog is composed on every pass, with isLoading toggling its visibility
                // rather than adding it to or removing it from the tree.
                LoadingDialog(visible = isLoading, loadingText = stringResource(id = R.string.q3))
            }
        }
    )
}
