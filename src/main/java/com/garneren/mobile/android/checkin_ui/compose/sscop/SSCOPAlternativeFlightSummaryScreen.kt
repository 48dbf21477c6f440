/*
 * Renders the summary step of the alternative-flight flow from `SSCOPViewModel` state and reports
 * user actions and outcomes through `onCallback`. Only a `SSCOPDataState.Success` yields data. The
 * body shows either the current flight, a replaced-by notice and the chosen flight, or the
 * outbound and inbound cards of a same-day return. Confirming only sends `SummaryScreen.Confirm`.
 * Results then arrive on `alternativeFlightIssued` and lead to a `Success` callback or a local
 * error dialog. A true transfer-timeout value calls `onTransferTimeout` and sends `Timeout`, and
 * while loading a spinner with the elapsed time is drawn over everything.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.annotation.StringRes
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.FlightConfirmationReplacedByView
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.checkin_ui.model.goshow.CheckinWithAlternativeFlightResult
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPAlternativeFlightListUIData
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.launch

/**
 * Stateless body of the screen that tolerates null data: with null, only the top spacer, the
 * replaced-by notice, the notification card and the confirm button are drawn, because every
 * derived card value is null and both flags are false.
 */
@Composable
private fun SSCOPAlternativeFlightSummaryView(
    data: SSCOPAlternativeFlightListUIData?,
    scrollState: () -> ScrollState,
    onConfirmClick: () -> Unit
) {
    // Each value is keyed on `data`, so it is recomputed only when a different `data` arrives
    // rather than on every recomposition.
    val initialFlightDetails = remember(data) { data?.initialFlightCardData }
    val rebookedFlightCardData = remember(data) { data?.rebookingFlightCardData }
    val newSelectedFlightCardData: FlightListCardData? = remember(data) { data?.alternateSelectedFlight }
    // `== true` turns a null `data` or a null flag into false, so a missing value means no pending
    // check-in.
    val hasPendingCheckin = remember(data) { data?.hasPendingCheckin == true }
    val isSameDayReturn = remember(data) { data?.isSameDayReturn == true }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A pending check-in shows a three-segment stepper with one segment completed; otherwise a
        // 16-unit spacer keeps the same top gap.
        if (hasPendingCheckin) {
            HorizontalStepperComponent(
                segments = 3,
                completed = 1
            )
        } else {
            Spacer(
                modifier = Modifier.height(AeroSpacings.spacing16)
            )
        }

        // `weight(1f)` gives the scrolling column all height left after the stepper and the bottom
        // action, which keeps the confirm button pinned. The scroll state is shared with the app
        // bar through the lambda.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AeroPaddings.padding16)
                .verticalScroll(scrollState()),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
            horizontalAlignment = Alignment.Start
        ) {
            // Same-day returns use their own outbound/inbound layout; every other case compares
            // one current flight with one new flight.
            if (isSameDayReturn.not()) {

                // A rebooked flight takes priority over the initial flight as the "current" card.
                // Both copies hide the card's row button, so the summary is read-only.
                if (rebookedFlightCardData != null) {
                    SSCOPRebookedFlightScreenView(
                        headerTitleRes = R.string.sscop_alternative_flight_summary_current_flight_title,
                        rebookedFlightCardData = rebookedFlightCardData.copy(
                            isFlightCardRowButtonToBeDisplayed = false
                        ),
                        automationTag = "alternative_flight_summary_screen_rebooked_flight"
                    )
                } else if (initialFlightDetails != null) {
                    // Not expanded, so the initial flight's card is shown (this view has no toggle
                    // row here).
                    SSCOPInitialFlightScreenView(
                        titleRes = R.string.sscop_alternative_flight_summary_current_flight_title,
                        type = AeroTextType.Headline.MD,
                        initialFlightCardData = initialFlightDetails.copy(
                            isFlightCardRowButtonToBeDisplayed = false
                        ),
                        isInitiallyExpanded = false,
                        automationTag = "alternative_flight_summary_screen_initial_flight"
                    )
                }

                // The replaced-by notice is drawn even when neither current card exists.
                FlightConfirmationReplacedByView(messageRes = R.string.sscop_alternative_flight_summary_replaced_by)

                // The new flight reuses the generic content block without a title, and its tags
                // take the `_departure_date` suffix.
                if (newSelectedFlightCardData != null) {
                    AlternativeFlightContent(
                        flightListCardData = newSelectedFlightCardData,
                        automationTagSuffix = "_departure_date"
                    )
                }
            } else {
                // The whole `data` is passed because the same-day content reads its nested
                // same-day holder itself.
                SSCOPSameDayReturnAlternativeFlightSummaryContent(data = data)
            }

            // display notification card about the alternative selected flight
            NotificationCard(
                severity = Severity.Information,
                text = stringResource(R.string.sscop_alternative_flight_summary_notification_message),
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding24)
                    .automationTag("alternative_flight_summary_screen_alternative_selected_flight_notification"),
                isDismissible = false
            )
        }

        // The action wrapper sits outside the scrolling column, so the confirm button stays
        // visible whatever the scroll position.
        AppBottomActionWrapperComposable {
            // display confirm new flight button in bottom action component
            AppButton(
                modifier = Modifier.automationTag("alternative_flight_summary_screen_confirm_new_flight_button"),
                text = stringResource(R.string.sscop_alternative_flight_summary_confirm_button),
                onClick = onConfirmClick
            )
        }
    }
}

/**
 * Composable that displays the content for same day return alternative flight summary screen.
 *
 * It displays the outbound and inbound flight information for the same day return case.
 *
 * @param data [SSCOPAlternativeFlightListUIData]? The data holder for the UI state of the alternative flight screen.
 */
@Composable
private fun SSCOPSameDayReturnAlternativeFlightSummaryContent(
    data: SSCOPAlternativeFlightListUIData?
) {
    // Keyed on `data`, so the nested same-day holder is picked again whenever the parent data
    // changes.
    val sameDayReturnData by remember(data) {
        derivedStateOf {
            data?.sscopSameDayReturnDataUIData
        }
    }
    // A null same-day holder renders nothing, leaving only the notification card in the scrolling
    // area.
    sameDayReturnData?.let {
        Column(
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
            horizontalAlignment = Alignment.Start
        ) {
            // display outbound flight data
            val outboundFlightCardData =
                it.selectedAlternativeOutboundFlightCard ?: it.outboundFlightListCardData
            // The selected alternative wins over the original leg: if
            // `selectedAlternativeOutboundFlightCard` is null, `outboundFlightListCardData` is
            // shown, and if both are null the outbound block is skipped. Only the outbound block
            // carries the summary title, so it appears once above both legs.
            outboundFlightCardData?.let { data ->
                AlternativeFlightContent(
                    titleRes = R.string.sscop_same_day_return_summary_title,
                    connectionTypeTextRes = R.string.sscop_same_day_return_outbound_flight,
                    flightListCardData = data.copy(isFlightCardRowButtonToBeDisplayed = false),
                    automationTagSuffix = "_departure_date"
                )
            }

            // display inbound flight data
            val inboundFlightCardData =
                it.selectedAlternativeInboundFlightCard ?: it.inboundFlightListCardData
            // The inbound leg uses the `_return_date` suffix so its tags differ from the outbound
            // leg's `_departure_date` tags.
            inboundFlightCardData?.let { data ->
                AlternativeFlightContent(
                    connectionTypeTextRes = R.string.sscop_same_day_return_inbound_flight,
                    flightListCardData = data.copy(isFlightCardRowButtonToBeDisplayed = false),
                    automationTagSuffix = "_return_date"
                )
            }
        }
    }
}

/**
 * Composable that displays the content for the alternative flight details.
 *
 * It displays the title and connection type text if provided, along with the flight details
 * in a flight list card.
 *
 * @param titleRes [StringRes]? The optional resource ID for the title text to be displayed
 * @param connectionTypeTextRes [StringRes]? The optional resource ID for the connection type text
 * @param flightListCardData [FlightListCardData] flight data to be displayed in the flight list card
 * @param automationTagSuffix [String] suffix to be used for automation tags
 */
@Composable
private fun AlternativeFlightContent(
    @StringRes
    titleRes: Int? = null,
    @StringRes
    connectionTypeTextRes: Int? = null,
    flightListCardData: FlightListCardData,
    automationTagSuffix: String
) {
    // Stacks an optional title, an optional connection-type label, the departure date text and the
    // flight card, 8 units apart.
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        horizontalAlignment = Alignment.Start
    ) {
        // display flight card title
        titleRes?.let {
            // The title tag has no suffix, so it is the same tag wherever a title is shown.
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("alternative_flight_summary_screen_title"),
                text = stringResource(id = it),
                type = AeroTextType.Headline.MD
            )
        }

        // display flight connection type text
        connectionTypeTextRes?.let {
            // The tag is built from the suffix. For example, `_departure_date` gives
            // `alternative_flight_summary_screen_departure_date_flight_connection_type_text`.
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.padding8)
                    .automationTag("alternative_flight_summary_screen${automationTagSuffix}_flight_connection_type_text"),
                text = stringResource(id = it),
                type = AeroTextType.Body.SM.Bold
            )
        }

        // display flight departure date above the flight list card
        AppText(
            modifier = Modifier.automationTag("alternative_flight_summary_screen${automationTagSuffix}_text"),
            text = flightListCardData.departureDate,
            type = AeroTextType.Body.SM.Regular
        )

        // display flight details in flight list card
        FlightListCard(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding12),
            data = flightListCardData
        )
    }
}

/**
 * Public entry point that turns view-model flows into Compose state, runs the result, screen-type
 * and timeout effects, and hosts the app bar, body, error dialog and loader in one scaffold.
 */
@Composable
fun SSCOPAlternativeFlightSummaryScreen(
    viewModel: SSCOPViewModel,
    onCallback: (SSCOPCallback) -> Unit
) {

    // Collection follows the lifecycle, so state updates stop while the screen is below the
    // started state.
    val viewState = viewModel.sscopDataState.collectAsStateWithLifecycle()
    // Any state other than `Success` maps to null. The derived state is recomputed only when
    // `viewState` changes.
    val alternativeFlightData by remember {
        derivedStateOf {
            val viewStateValue = viewState.value
            (viewStateValue as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
        }
    }
    // Starts as false, so no loader is drawn before the first emission.
    val isLoading = viewModel
        .isLoading
        .collectAsStateWithLifecycle(false)
    val countDownTime = viewModel.elapsedTime.collectAsStateWithLifecycle(0L)
    // Starts as false, so the timeout effect does nothing until the view model reports a timeout.
    val showExpiryDialog = viewModel.sscopTransferTimeout
        .collectAsStateWithLifecycle(false)
    // Dialog visibility and message are local to this composable and are lost when it leaves
    // composition. An empty message means the default dialog text is used.
    val showErrorDialog = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf("") }
    val scrollState = rememberScrollState()

    // Observe the result of the check-in with the alternative flight
    val alternativeFlightIssued = viewModel.alternativeFlightIssued
    val lifeCycle = LocalLifecycleOwner.current


    // The collector runs in this effect's scope, so leaving composition cancels it and entering
    // composition again starts a new one.
    // flowWithLifecycle pauses collection below STARTED and resumes it when the screen is started
    // again.
    LaunchedEffect(Unit) {
        // A true `status` hands control back through the `Success` callback. Otherwise a null
        // `exceptionMessage` is stored as empty, which later selects the default text, and the
        // dialog is opened. A thrown exception opens the dialog with whatever message is already
        // stored.
        val onAlternativeFlightIssuedResult: suspend (CheckinWithAlternativeFlightResult) -> Unit = {
            try {
                if (it.status) {
                    onCallback(SSCOPCallback.SummaryScreen.Success)
                } else {
                    errorMessage.value = it.exceptionMessage.orEmpty()
                    showErrorDialog.value = true
                }
            } catch (exception: Exception) {
                showErrorDialog.value = true
            }
        }

        // Collection runs in a child coroutine of the effect, so it is cancelled with the effect.
        launch {
            alternativeFlightIssued.flowWithLifecycle(
                lifeCycle.lifecycle,
                Lifecycle.State.STARTED
            ).collect(onAlternativeFlightIssuedResult)
        }
    }

    // Runs once per entry into composition and tells the view model that the summary screen is the
    // one now showing.
    LaunchedEffect(key1 = Unit) {
        viewModel.setScreenViewType(SSCOPScreenViewTypeEnum.SSCOP_SUMMARY_SCREEN)
    }

    // Effect to handle the transfer timeout
    LaunchedEffect(key1 = showExpiryDialog.value) {
        // The effect restarts each time the value changes but acts only on true. A change from
        // false to true reports the timeout once, and a value that stays true does not report it
        // again.
        if (showExpiryDialog.value) {
            viewModel.onTransferTimeout()
            onCallback(SSCOPCallback.SummaryScreen.Timeout)
        }
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag("alternative_flight_summary_screen_header"),
                title = stringResource(R.string.sscop_alternative_flight_summary_header_title),
                onNavigationClick = {
                    onCallback(SSCOPCallback.Navigation.Exit)
                },
                scrollState = scrollState
            )
        },
        content = {
            SSCOPAlternativeFlightSummaryView(
                data = alternativeFlightData,
                scrollState = { scrollState },
                onConfirmClick = {
                    onCallback(SSCOPCallback.SummaryScreen.Confirm)
                }
            )

            // Display error dialog if the showErrorDialog state is true
            if (showErrorDialog.value) {
                // The strings are read during composition because `stringResource` is composable
                // and cannot be called from the click handler.
                val errorTitle = stringResource(R.string.sscop_error_dialog_title)
                // For example, a failed result with a null message stores "", so `ifEmpty` shows
                // the default error message.
                val disclaimer = errorMessage.value.ifEmpty { stringResource(R.string.sscop_error_dialog_default_message) }
                val buttonCta = stringResource(R.string.sscop_error_dialog_button)
                // Back presses and outside taps are ignored, so only the button closes the dialog.
                // It also clears the message, so the next failure without a message shows the
                // default text.
                showDialog(
                    title = errorTitle,
                    text = disclaimer,
                    buttons = listOf(
                        DialogButton(
                            buttonText = buttonCta,
                            onClick = {
                                showErrorDialog.value = false
                                errorMessage.value = ""
                            }
                        )
                    ),
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            }

            // Display loader while loading
            if (isLoading.value) {
                // Drawn after the body and the dialog so the loader sits above them. The countdown
                // starts at 0 until the view model emits.
                SSCOPAlternativeFlightSpinnerLoaderView(remainingTime = countDownTime.value)
            }
        }
    )
}
