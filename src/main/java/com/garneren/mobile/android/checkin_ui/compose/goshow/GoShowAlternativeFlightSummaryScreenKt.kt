/*
 * Renders a summary screen that sets the passenger's current flight beside a chosen alternative,
 * and lets them continue with the change or keep the existing flight. The public composable picks
 * between the summary view and a shimmer placeholder. The summary view holds its dialog flags,
 * listens to the view model's result stream and hands the continue tap to a helper. For the PAX
 * hub entry that helper opens the confirmation at once; otherwise it asks the view model to check
 * in on the alternative, and the result later sets the confirmation or error flag. Closing the
 * confirmation reports back through the change-flight callback.
 */
package com.garneren.mobile.android.checkin_ui.compose.goshow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.FlightConfirmationReplacedByView
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListEntryScreenType
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListScreenType
import com.garneren.mobile.android.checkin_ui.enums.goshow.GoShowAlternativeFlightClickActionType
import com.garneren.mobile.android.checkin_ui.viewmodel.goshow.GoShowViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.launch

/**
 * Holds no state of its own and passes the keep, change and waitlist callbacks through unchanged,
 * so the caller owns navigation after each action. The app bar's navigation icon calls
 * exitButtonClick.
 */
@Composable
fun AlternativeFlightSummaryScreen(
    viewModel: GoShowViewModel,
    originalFlightListCardData: FlightListCardData?,
    selectedAlternativeFlightListCardData: FlightListCardData?,
    alternativeFlightSummaryScreenTempCondition: Boolean,
    type: AlternativeFlightListEntryScreenType?,
    exitButtonClick: () -> Unit,
    onKeepExistingFlightButtonClicked: () -> Unit,
    onChangeMyFlightButtonClicked: () -> Unit,
    onWaitlistNotificationButtonClicked: () -> Unit
) {
    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag(tag = "alternative_flight_summary_screen_header"),
                title = stringResource(com.garneren.mobile.android.checkin_ui.R.string.J0),
                onNavigationClick = { exitButtonClick() }
            )
        },
        content = {
            // The summary is shown only once both flights are known; otherwise a shimmer placeholder is displayed
            if (originalFlightListCardData != null && selectedAlternativeFlightListCardData != null && !alternativeFlightSummaryScreenTempCondition) {
                AlternativeFlightSummaryView(
                    model = viewModel,
                    originalFlightData = originalFlightListCardData,
                    selectedAlternativeFlightData = selectedAlternativeFlightListCardData,
                    type = type,
                    onCancelClicked = {
                        onKeepExistingFlightButtonClicked()
                    },
                    onConfirmationDialogClosed = {
                        onChangeMyFlightButtonClicked()
                    },
                    onWaitlistNotificationClicked = {
                        onWaitlistNotificationButtonClicked()
                    }
                )
            } else {
                // Also shown while alternativeFlightSummaryScreenTempCondition is true, even when
                // both card data are present.
                AlternativeFlightSummaryShimmerScreen()
            }
        }
    )
}

/**
 * Keeps three pieces of local UI state: the confirmation flag, the error flag and the error text.
 * They survive recomposition through remember but start over when this view leaves composition,
 * for example when the parent switches to the shimmer.
 */
@Composable
private fun AlternativeFlightSummaryView(
    model: GoShowViewModel,
    originalFlightData: FlightListCardData,
    selectedAlternativeFlightData: FlightListCardData,
    type: AlternativeFlightListEntryScreenType?,
    onCancelClicked: () -> Unit,
    onConfirmationDialogClosed: () -> Unit,
    onWaitlistNotificationClicked: () -> Unit
) {
    // Starts at false until the view model's waiting flow emits, so the loading dialog is hidden
    // on the first frame.
    val waitingState = model.waitingState.collectAsStateWithLifecycle(false)
    var confirmationDialogDisplay by remember {
        mutableStateOf(
            false
        )
    }
    var errorDialogDisplay by remember {
        mutableStateOf(false)
    }
    var errorMessageDescription by remember {
        mutableStateOf("")
    }

    // Keyed on the availability value, so the derived state is rebuilt when an alternative with a
    // different availability is passed in. WAITLIST gives true; any other enum value gives false.
    val isWaitlist by remember(selectedAlternativeFlightData.isSeatAvailableOrWaitingList) {
        derivedStateOf {
            selectedAlternativeFlightData.isSeatAvailableOrWaitingList == FlightAvailabilityTypeEnum.WAITLIST
        }
    }

    // Sends the screen-view event for either the waitlist summary or the regular summary, chosen
    // from isWaitlist when the callback runs.
    ComposeAnalytics.UserLandsOnScreen(
        landOnScreenCallback = {
            model.trackScreenView(
                if (isWaitlist) AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_SUMMARY else AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_SUMMARY_SCREEN
            )
        }
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Collection runs in the effect's scope, so it is cancelled when this view leaves
    // composition. flowWithLifecycle stops collecting below STARTED and
    // starts again on return.
    LaunchedEffect(Unit) {
        launch {
            model.results.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    try {
                        // A result whose status is true opens the confirmation dialog; any other
                        // status opens the error dialog.
                        when (it.status) {
                            true -> {
                                confirmationDialogDisplay = true
                            }

                            else -> {
                                // A null exception message is stored as empty text, which the
                                // error dialog then replaces with its fallback string.
                                errorMessageDescription = it.exceptionMessage ?: ""
                                errorDialogDisplay = true
                            }
                        }
                    } catch (ex: Exception) {
                        errorDialogDisplay = true
                    }
                }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(
                start = AeroPaddings.padding16,
                top = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding24
            ),
        verticalArrangement = Arrangement.spacedBy(space = AeroPaddings.padding16)
    ) {
        // Weighted inner column takes the remaining height and scrolls, so the two buttons stay
        // pinned below it however tall the cards grow.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding24)
        ) {
            AppText(
                modifier = Modifier
                    .automationTag(tag = "alternative_flight_summary_screen_go_show_header_title_text"),
                type = AeroTextType.Headline.MD,
                text = stringResource(R.string.v0)
            )
            FlightListCard(
                modifier = Modifier.padding(top = AeroPaddings.padding12),
                data = originalFlightData
            )
            FlightConfirmationReplacedByView()
            FlightListCard(
                modifier = Modifier.padding(bottom = AeroPaddings.padding12),
                data = selectedAlternativeFlightData
            )

            // The warning card and its action appear only for waitlisted alternatives.
            if (isWaitlist) {
                NotificationCard(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding12)
                        .automationTag(tag = "\$alternative_flight_summary_screen_alternative_selected_flightnotification"),
                    severity = Severity.Warning,
                    title = stringResource(R.string.D0),
                    text = stringResource(R.string.F0),
                    actionText = stringResource(R.string.E0),
                    onActionClick = { onWaitlistNotificationClicked() }
                )
            }
        }
        // Continue goes through onContinueClick. The lambda passed here lets the PAX hub path open
        // the confirmation dialog directly, while other entry types wait for a result from the
        // view model.
        AppButton(
            modifier = Modifier
                .automationTag(tag = "go_show_alternative_flight_list_screen_waitlist_confirm_text"),
            text = stringResource(R.string.t0),
            onClick = {
                onContinueClick(model, isWaitlist, type, selectedAlternativeFlightData) {
                    confirmationDialogDisplay = true
                }
            }
        )
        AppButton(
            modifier = Modifier
                .automationTag(tag = "go_show_alternative_flight_list_screen_waitlist_cancel_text"),
            text = stringResource(R.string.s0),
            style = AppButtonStyle.TEXT_ONLY,
            onClick = {
                onCancelClicked()
            }
        )
    }

    // The dialog texts depend only on the entry type: PAX_HUB_SCREEN uses one set of resources,
    // and every other type, null included, uses the other.
    if (confirmationDialogDisplay) {
        val (title, message, button) = when (type) {
            AlternativeFlightListEntryScreenType.PAX_HUB_SCREEN -> Triple(
                R.string.C0,
                R.string.y0,
                R.string.A0
            )

            else -> Triple(
                R.string.B0,
                R.string.x0,
                R.string.z0
            )
        }

        // onClose clears the flag before notifying the caller, so the dialog is not composed again
        // on the next recomposition.
        ShowAlternativeFlightSelectionConfirmationDialog(
            model = model,
            isWaitlist = isWaitlist,
            title = title,
            message = message,
            button = button,
            onClose = {
                confirmationDialogDisplay = false
                onConfirmationDialogClosed()
            }
        )
    }
    // Dismissing clears both the flag and the stored message. A later failure without a message
    // then falls back to the default text instead of repeating the previous one.
    if (errorDialogDisplay) {
        showDialog(
            title = stringResource(R.string.n3),
            text = errorMessageDescription.ifEmpty { stringResource(R.string.u0) },
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.s3),
                    onClick = {
                        errorDialogDisplay = false
                        errorMessageDescription = ""
                    }
                )
            )
        )
    }

    // Visibility follows the view model's waiting state alone, so it can overlap either dialog.
    LoadingDialog(visible = waitingState.value, loadingText = stringResource(R.string.q3))
}

/**
 * Runs from the continue button's click handler, not during composition. It always records a
 * continue click first, tagged as waitlist or flight summary according to isWaitlist.
 */
private fun onContinueClick(
    model: GoShowViewModel,
    isWaitlist: Boolean,
    type: AlternativeFlightListEntryScreenType?,
    selectedAlternativeFlightData: FlightListCardData,
    onShowConfirmation: () -> Unit
) {
    model.trackAlternativeClick(
        goShowAlternativeFlightClickActionType = if (isWaitlist) GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_SUMMARY_CONTINUE else GoShowAlternativeFlightClickActionType.GO_SHOW_FLIGHT_SUMMARY_CONTINUE
    )

    // A null type falls into the else branch, as for any entry type other than PAX_HUB_SCREEN.
    when (type) {
        AlternativeFlightListEntryScreenType.PAX_HUB_SCREEN -> {
            onShowConfirmation()
        }
        else -> {
            // Display the confirmation dialog after request ok
            selectedAlternativeFlightData.alternativeOrRebookedConnectionId?.let { flightId ->
                model.checkinWithAlternativeFlight(flightId)
            }
        }
    }
}

/**
 * Tracks its own screen view each time it enters composition, separately from the summary event,
 * as a waitlist or regular confirmation. It then shows a single-button dialog built from the
 * resource ids it is given.
 */
@Composable
private fun ShowAlternativeFlightSelectionConfirmationDialog(
    model: GoShowViewModel,
    isWaitlist: Boolean,
    title: Int,
    message: Int,
    button: Int,
    onClose: () -> Unit
) {
    ComposeAnalytics.UserLandsOnScreen(
        landOnScreenCallback = {
            model.trackScreenView(
                if (isWaitlist) AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_CONFIRMATION else AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_CONFIRMATION
            )
        }
    )

    showDialog(
        title = stringResource(title),
        text = stringResource(message),
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(button),
                onClick = {
                    model.trackAlternativeClick(
                        goShowAlternativeFlightClickActionType = if (isWaitlist) GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_CONFIRMATION_CLOSE else GoShowAlternativeFlightClickActionType.GO_SHOW_FLIGHT_CONFIRMATION_CLOSE
                    )
                    onClose()
                }
            )
        )
    )
}
