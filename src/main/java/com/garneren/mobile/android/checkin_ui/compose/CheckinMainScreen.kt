/*
 * Builds the check-in main screen from CheckinViewModel state: a collapsing header with route
 * details, connection error cards, an optional GoShow banner, the passenger list and a bottom
 * button that picks the next destination. Several values are wrapped in remembered derivedStateOf
 * blocks, so they are recomputed only when snapshot state read inside the view model calls
 * changes. Navigation leaves only through the callbacks passed in, either from clicks or from
 * LaunchedEffect blocks keyed on the ticket number state, the dangerous goods data state and the
 * redirect flag. The error, loading and exit dialogs are declared inline and shown or hidden by
 * state; the close button opens the exit dialog by setting a view model flag, and the cancel
 * button clears it.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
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
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.model.CheckinHeaderItem
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.CollapsingAppbarScreen
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.snackbar.AppSnackbarHost
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.components.widget.enums.GroupedCardListStyleEnum
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Composable function for the check-in main screen.
 *
 * @param viewModel the associated [CheckinViewModel]
 * @param exitButtonClick action executed when the exit button is clicked
 * @param showGoShowFlightList action executed when the GoShow banner is clicked
 * @param showAdcFlow action executed when ADC flow needs to be started
 * @param showDangerousGoodsScreen action executed when the dangerous goods screen should be displayed
 * @param onEditButtonClick action executed when the edit passenger button is clicked
 * @param onFlightInformationClick action executed when the flight information is clicked
 * @param showConfirmationScreen action executed when the confirmation screen should be shown
 * @param showUmnrScreen action executed when the UMNR screen should be shown
 */
@Composable
fun CheckinMainScreen(
    viewModel: CheckinViewModel,
    exitButtonClick: () -> Unit,
    showGoShowFlightList: () -> Unit,
    showAdcFlow: (String, String) -> Unit,
    showDangerousGoodsScreen: () -> Unit,
    onEditButtonClick: () -> Unit,
    onFlightInformationClick: () -> Unit,
    showConfirmationScreen: () -> Unit,
    showUmnrScreen: () -> Unit
) {
    // Read into a local once per composition, so the click handlers and dialog actions below use
    // the state from the latest recomposition of this function.
    val viewState = viewModel.checkinUiStateValue
    // remember without keys creates the derivedStateOf once. It is recomputed only when snapshot
    // state read inside getAllPassengers changes, and the list is then shared by
    // hasMultiplePassengers and CheckinPassengerList.
    val allPassengers by remember { derivedStateOf { viewModel.getAllPassengers() } }
    // Chained on allPassengers, so two or more passengers give true. It picks the column's minimum
    // height below.
    val hasMultiplePassengers by remember { derivedStateOf { allPassengers.size > 1 } }
    val dangerousGoodsState = viewModel.dangerousGoodsStateValue

    val isLoading by remember { derivedStateOf { viewModel.isCheckinLoading() } }
    val hasErrorState by remember { derivedStateOf { viewModel.hasCheckinError() } }
    val checkinErrorCode by remember { derivedStateOf { viewModel.getCheckinErrorMessage() } }
    // Its value selects the snackbar text in the effect below. When the value is non-null and
    // non-empty, it also turns on the stepper in the content.
    val sscopSuccessStatusType = viewModel.ticketNumberState
    val scrollState = rememberScrollState()
    // Remembered so that the host which the LaunchedEffect posts to is the same instance that
    // AppSnackbarHost renders across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }
    // False when checkinGroup is null, and otherwise true only when CheckinHelper reports a
    // redirect link. It keys the navigation effect further down.
    val shouldNavigate by remember {
        derivedStateOf {
            viewModel.checkinUiStateValue.checkinGroup?.let {
                with(CheckinHelper) { it.hasRedirectLink() }
            } ?: false
        }
    }

    // stringResource is composable and cannot run inside the LaunchedEffect coroutine, so both
    // texts are resolved here. They are also passed as effect keys.
    val rebookedFlight = stringResource(R.string.checkin_rebooked_confirmed)
    val newFlight = stringResource(R.string.checkin_rebooked_success)

    // Shows the snackbar only while the view model reports a submittable add-passenger state, and
    // then calls setSubmitted.
    LaunchedEffect(sscopSuccessStatusType, rebookedFlight, newFlight) {
        if (viewModel.isAddPassengerSubmittable()) {
            // This is an exact string match. Any other value, including null or empty, selects the
            // newFlight text.
            val message = if (sscopSuccessStatusType.value == "_rebooked_flight") {
                rebookedFlight
            } else {
                newFlight
            }
            // showSnackbar suspends until the snackbar is dismissed or times out, so setSubmitted
            // runs only afterwards. If the effect is cancelled first by a key change or by leaving
            // composition, that call is skipped.
            snackbarHostState.showSnackbar(message)

            // Reset the flag so the snackbar is shown only once
            viewModel.setSubmitted()
        }
    }

    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = {
            viewModel.trackCheckinGroupsEvent()
        }
    )

    // Restarts whenever the dangerous goods data state changes. The navigation flag is read live
    // from the view model, not from the local captured above.
    LaunchedEffect(dangerousGoodsState.dangerousGoodsDataState) {
        if (dangerousGoodsState.dangerousGoodsDataState is CheckinDataState.Success &&
            viewModel.dangerousGoodsStateValue.shouldNavigate
        ) {
            // The flags are cleared before the callback runs, so the view model state is updated
            // before the dangerous goods screen is shown.
            viewModel.clearDangerousGoodsFlags()
            showDangerousGoodsScreen()
        }
    }

    // Runs on first composition and on each change of shouldNavigate. It navigates when the value
    // is true, so a group that already has a redirect link leads straight to confirmation.
    LaunchedEffect(shouldNavigate) {
        if (shouldNavigate) {
            showConfirmationScreen()
        }
    }

    AppScaffold(
        bottomBar = {
            AppBottomActionWrapperComposable(
                showDivider = false,
                content = {

                    val buttonText = if (viewState.checkinUrl.isNotNullOrEmpty()) {
                        // The label and the automation tag use the same test: "continue" when
                        // the check-in link is non-null and non-empty, otherwise "start".
                        stringResource(id = R.string.checkin_continue)
                    } else {
                        stringResource(id = R.string.checkin_start)
                    }

                    AppButton(
                        modifier = Modifier.automationTag(
                            "checkin_screen_" + if (viewState.checkinUrl.isNotNullOrEmpty()) {
                                "continue"
                            } else {
                                "start"
                            }
                        ),
                        text = buttonText,
                        enabled = viewState.checkinPassengerList.isNotEmpty(),
                        onClick = {
                            val hasRedirect =
                                viewState.checkinGroup?.let {
                                    // This is the same test as shouldNavigate, but it is evaluated
                                    // on the captured viewState at click time.
                                    with(CheckinHelper) { it.hasRedirectLink() }
                                } ?: false

                            if (hasRedirect) {
                                // Redirection
                                showConfirmationScreen()
                            } else {
                                // The search returns the first passenger in list order whose
                                // isComplete is false. The button is disabled for an empty list,
                                // so this branch is reached only when at least one passenger
                                // exists.
                                val nextPassenger = with(CheckinHelper) {
                                    viewState.checkinPassengerList.getAllUiPassengers()
                                }.find { !it.isComplete }

                                // The priority is: an incomplete passenger, then the next step of
                                // the check-in (the UMNR screen for an unaccompanied minor, else
                                // the dangerous goods), which showUmnrScreen hands to the view
                                // model.
                                if (nextPassenger != null) {
                                    // all passengers aren't complete → doc details
                                    viewModel.trackPassengerClick(nextPassenger.isComplete)
                                    // A null booking code is passed on as an empty string, so the
                                    // callback always receives two non-null strings.
                                    showAdcFlow(
                                        nextPassenger.id,
                                        viewState.bookingCode ?: ""
                                    )
                                } else {
                                    // all passengers complete → next step of the check-in
                                    viewModel.trackCheckinStart()
                                    showUmnrScreen()
                                }
                            }
                        }
                    )
                }
            )
        },
        snackbarHost = {
            AppSnackbarHost(
                hostState = snackbarHostState
            )
        },
        insetsEnabled = true
    ) {
        // BoxWithConstraints exposes maxHeight, the height available to the scaffold content,
        // which is used as the column's minimum height.
        BoxWithConstraints {
            val screenHeight = maxHeight
            // Starts at 0.dp until the collapsing header reports its height through
            // onHeaderHeightChanged. Until then, a single-passenger column asks for the full
            // screen height.
            var toolbarHeight by remember { mutableStateOf(0.dp) }

            Box(modifier = Modifier.fillMaxSize()) {
                // The close navigation does not exit directly. onBackClick only sets
                // showExitConfirmation, which opens the exit dialog declared at the end of the
                // content.
                CollapsingAppbarScreen(
                    navigation = TopNavigationEnum.CLOSE,
                    title = stringResource(id = R.string.checkin_title),
                    onBackClick = { viewModel.setCheckinUiFlag(showExitConfirmation = true) },
                    rowContent = { isCollapsed ->
                        val tint = if (isCollapsed) {
                            // The connection info icon changes its tint when the header collapses,
                            // so that it contrasts with whichever toolbar background is showing.
                            TrinityTheme.aeroColors.text.inverse
                        } else {
                            TrinityTheme.aeroColors.content.primary
                        }
                        //connection info
                        IconButton(
                            onClick = {
                                onFlightInformationClick()
                            },
                            modifier = Modifier.automationTag("checkin_screen_action_connection_info"),
                        ) {
                            AppIcon(
                                color = tint,
                                resId = R.drawable.ic_connection_info
                            )
                        }
                    },
                    showTitle = true,
                    onHeaderHeightChanged = { toolbarHeight = it },
                    scrollState = scrollState,
                    headerContent = {
                        CheckinHeader(
                            item = CheckinHeaderItem(
                                originCity = viewState.headerDepartureCity,
                                destinationCity = viewState.headerArrivalCity,
                                destinationCityIataCode = viewState.headerArrivalCityIataCode,
                                isUnaccompaniedMinor = viewState.isUnaccompaniedMinor,
                                isRoundTrip = viewState.isSameDayReturn
                            ),
                            automationPrefix = "checkin_screen_header_"
                        )
                    },
                    screenContent = {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                // Minimum height: the whole screen, or the space below the toolbar for a single passenger
                                .then(
                                    if (hasMultiplePassengers) {
                                        // With several passengers, the column is at least as tall
                                        // as the whole content area.
                                        Modifier.heightIn(min = screenHeight)
                                    } else {
                                        // Example: with an 800.dp screen and a 200.dp header, a
                                        // single-passenger column gets a minimum height of 600.dp.
                                        Modifier.heightIn(min = screenHeight - toolbarHeight)
                                    }
                                )
                                .background(TrinityTheme.aeroColors.background.secondary),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start

                        ) {
                            // The stepper appears only when the ticket number state holds a
                            // non-null, non-empty value.
                            if (sscopSuccessStatusType.value.isNotNullOrEmpty()) {
                                HorizontalStepperComponent(
                                    Modifier.padding(top = AeroPaddings.padding16),
                                    3,
                                    2,
                                    AeroSpacings.spacing0
                                )
                            }
                            Column(
                                modifier = Modifier.padding(AeroPaddings.padding16),
                                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                                horizontalAlignment = Alignment.Start
                            ) {
                                // One card is drawn per connection error. The index is part of the
                                // automation tag, so tags come out as
                                // checkin_screen_notification_0, checkin_screen_notification_1 and
                                // so on.
                                viewState.connectionError.forEachIndexed { index, error ->
                                    CheckinNotificationCard(
                                        modifier = Modifier.automationTag(
                                            "checkin_screen_notification_$index"
                                        ),
                                        maxLines = 15,
                                        error = error
                                    )
                                }

                                // Both this view model check and a non-null checkinGroup inside
                                // CheckinGoShowBanner must hold for the banner to appear.
                                if (viewModel.isCheckinAvailable(viewState.checkinGroup)) {
                                    CheckinGoShowBanner(
                                        model = viewModel,
                                        onClick = showGoShowFlightList
                                    )
                                }

                                // Passenger List
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .automationTag("checkin_screen_passenger_list_header"),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    AppText(
                                        modifier = Modifier
                                            .weight(1f)
                                            .automationTag("checkin_screen_passenger_list_header_title"),
                                        type = AeroTextType.Headline.SM,
                                        text = stringResource(id = R.string.checkin_passenger_list_title)
                                    )

                                    // The edit link appears only when a check-in group exists. A
                                    // click tracks the document details event before calling
                                    // onEditButtonClick.
                                    if (viewState.checkinGroup != null) {
                                        AppText(
                                            modifier = Modifier
                                                .automationTag("checkin_screen_passenger_list_header_edit")
                                                .clickableDebounce {
                                                    viewModel.trackDocumentDetails()
                                                    onEditButtonClick()
                                                },
                                            type = AeroTextType.Body.MD.Medium,
                                            text = stringResource(id = R.string.checkin_passenger_list_edit),
                                            color = TrinityTheme.aeroColors.content.accent
                                        )
                                    }
                                }

                                // The emptiness test uses the passengers from viewState, while the
                                // list that is drawn is allPassengers from the view model, so the
                                // two sources are separate.
                                if (with(CheckinHelper) { viewState.checkinPassengerList.getAllUiPassengers() }.isNotEmpty()) {
                                    CheckinPassengerList(
                                        passengerList = allPassengers,
                                        model = viewModel,
                                        showAdcFlow = showAdcFlow
                                    )
                                }
                            }
                            // Both dialog strings are resolved during composition, because the
                            // error dialog needs them ready before it is shown.
                            val errorTitle = stringResource(id = R.string.checkin_error_title)
                            // A non-null error message is shown as the dialog text. Otherwise
                            // the generic error message is used.
                            val errorText = checkinErrorCode ?: stringResource(id = R.string.checkin_error_message)

                            // One dialog serves both check-in errors and dangerous goods errors. A
                            // check-in Error in viewState.checkinDataState takes precedence over a
                            // dangerous goods error.
                            showDialog(
                                isShown = hasErrorState,
                                title = errorTitle,
                                text = errorText,
                                buttons = listOf(
                                    DialogButton(
                                        buttonText = stringResource(id = R.string.checkin_error_button),
                                        onClick = {
                                            when (viewState.checkinDataState) {
                                                is CheckinDataState.Error -> {
                                                    // Action 0 exits and action 1 clears the error to
                                                    // try again. Any other action value runs neither
                                                    // branch.
                                                    when (viewState.checkinDataState.action) {
                                                        0 -> exitButtonClick()
                                                        1 -> viewModel.resetCheckinState()
                                                    }
                                                }

                                                else -> dangerousGoodsState.let {
                                                    // The dangerous goods error and its flags are
                                                    // cleared only when that state is an Error.
                                                    // Otherwise this click does nothing.
                                                    if (it.dangerousGoodsDataState is CheckinDataState.Error) {
                                                        viewModel.clearDangerousGoodsError()
                                                        viewModel.clearDangerousGoodsFlags()
                                                    }
                                                }
                                            }
                                        }
                                    )
                                )
                            )
                            // The loading dialog follows isLoading, which is derived from the view
                            // model, and appears alongside the other dialogs declared in this
                            // content.
                            LoadingDialog(
                                visible = isLoading,
                                loadingText = stringResource(id = R.string.checkin_loading),
                            )
                            // On confirm, the analytics entry is tracked before exitButtonClick.
                            // Cancel resets the same flag that the close button set, which hides
                            // the dialog.
                            showDialog(
                                title = stringResource(id = R.string.checkin_exit_title),
                                text = stringResource(id = R.string.checkin_exit_message),
                                buttons = listOf(
                                    DialogButton(
                                        buttonText = stringResource(id = R.string.checkin_exit_confirm),
                                        onClick = {
                                            viewModel.trackAnalyticsEntry()
                                            exitButtonClick()
                                        }),
                                    DialogButton(
                                        buttonText = stringResource(id = R.string.checkin_exit_cancel),
                                        buttonStyle = AppButtonStyle.TERTIARY,
                                        onClick = {
                                            viewModel.setCheckinUiFlag(showExitConfirmation = false)
                                        })
                                ),
                                isShown = viewState.showExitConfirmation,
                            )
                        }
                    }
                )
            }
        }
    }
}

/**
 * Composable function for the check-in go show banner.
 */
@Composable
private fun CheckinGoShowBanner(
    model: CheckinViewModel,
    onClick: () -> Unit
) {
    // The banner stays hidden whenever the check-in group is null, even if the caller's
    // availability check passed.
    if (model.checkinUiStateValue.checkinGroup != null) {
        NotificationCard(
            modifier = Modifier.automationTag("checkin_screen_goshow_banner"),
            severity = Severity.Information,
            title = stringResource(id = R.string.checkin_goshow_banner_title),
            isDismissible = false,
            actionText = stringResource(id = R.string.checkin_goshow_banner_action),
            onActionClick = {
                model.trackGoShowBannerClick()
                onClick()
            }
        )
    }
}

/**
 * Composable function for the check-in passenger list.
 *
 * @param passengerList the list of passengers
 * @param model the associated [CheckinViewModel]
 * @param showAdcFlow action executed when the ADC flow of a passenger needs to be started
 */
@Composable
private fun CheckinPassengerList(
    passengerList: List<CheckinUiPassenger>,
    model: CheckinViewModel,
    showAdcFlow: (String, String) -> Unit
) {
    // The theme colors are read here, in composition, and captured for the effect below, which
    // runs in a coroutine.
    val aeroColors = TrinityTheme.aeroColors
    // Keyed only on passengerList, so new colors or a new callback do not rerun it. The cards are
    // rebuilt in the view model whenever the derived list changes.
    LaunchedEffect(passengerList) {
        model.updatePassengerCards(passengerList, aeroColors, showAdcFlow)
    }
    // The drawn cards come from passengerCardDataList, which updatePassengerCards fills. Until the
    // effect has run, the list holds whatever the view model had before.
    GroupedCardList(
        Modifier
            .fillMaxWidth()
            .automationTag("checkin_screen_passenger_list"),
        data = model.checkinUiStateValue.passengerCardDataList,
        style = GroupedCardListStyleEnum.SEPARATED
    )
}
