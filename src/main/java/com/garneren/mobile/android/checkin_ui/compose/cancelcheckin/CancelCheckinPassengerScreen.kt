/*
 * Renders the check-in cancellation screen, rebuilding everything from the view model's UI state
 * on each recomposition. Checkbox taps go to the view model, which changes each passenger's
 * paxState, and the list, the Select All box and the Continue button are all derived from those
 * states. Continue only opens a local confirmation dialog. Confirming it calls cancelCheckin,
 * after which checkinDataState drives the loading dialog, the error dialog or navigation on
 * Success. The confirmation flag is the only state held by the screen itself; the rest lives in
 * the view model.
 */
package com.garneren.mobile.android.checkin_ui.compose.cancelcheckin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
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
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.PassengerField
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.PassengerState
import com.garneren.mobile.android.checkin_ui.viewmodel.CancelCheckinViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Displays the screen allowing users to select passengers for whom they want to cancel the check-in process.
 *
 * This screen displays a list of passengers in the current booking and allows the user to select
 * one or more passengers for the cancellation of their check-in. It provides options to
 * select all passengers and shows any associated error states. Additionally, it observes the
 * [CheckinDataState] and triggers appropriate actions for loading and success feedback.
 *
 * @param viewModel The [CancelCheckinViewModel] that manages the state and logic for this screen.
 * @param onCancelSuccess Lambda invoked once the check-in cancellation has succeeded.
 */
@Composable
fun CancelCheckinPassengerScreen(
    viewModel: CancelCheckinViewModel,
    onCancelSuccess: () -> Unit,
    onBackPress: () -> Unit,
) {
    // Every value below is derived from this snapshot, so changes made by the view model reach the
    // screen by recomposition rather than by callbacks.
    val state = viewModel.getUiState()
    val scrollState = rememberScrollState()

    // Keyed on the list instance, so it is recomputed only when the view model publishes a new
    // list. Note that all on an empty list yields true, but the Select All box that reads this is
    // hidden unless there are at least two passengers.
    val isAllPassengersCancelled by remember(state.cancelCheckinPassengerList) {
        derivedStateOf { state.cancelCheckinPassengerList.all { it.paxState == PassengerState.FOR_CANCEL } }
    }

    // Recomputed whenever checkinDataState changes. The safe cast makes it null for Loading,
    // Success or any other non-Error state, and also when the exception, error or description is
    // null; the error dialog then uses its fallback text.
    val errorMsg = remember(state.checkinDataState) {
        mutableStateOf((state.checkinDataState as? CheckinDataState.Error)?.exception?.error?.description)
    }

    // A plain remember, so this flag lives only in this composition and not in the view model;
    // nothing here restores it after the screen is recreated.
    val showCancelDialog = remember { mutableStateOf(false) }

    // With a single passenger, both the Select All row and the per-passenger checkboxes are
    // hidden, so that passenger's selection cannot be changed here.
    val hasMultiplePassengers by remember(state.cancelCheckinPassengerList) {
        derivedStateOf { state.cancelCheckinPassengerList.size > 1 }
    }

    // Navigation needs both a Success state and shouldNavigate. The effect restarts only when one
    // of these two keys changes, so recompositions with the same values do not call
    // onCancelSuccess again. setLoadingComplete runs after the callback.
    LaunchedEffect(state.checkinDataState, state.shouldNavigate) {
        if (state.checkinDataState is CheckinDataState.Success && state.shouldNavigate) {
            onCancelSuccess()
            viewModel.setLoadingComplete()
        }
    }

    // Hands trackCancelConfirmed to the analytics helper as its landing-on-screen callback.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = viewModel::trackCancelConfirmed
    )

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.H),
                onNavigationClick = onBackPress,
                scrollState = scrollState,
                modifier = Modifier.automationTag("cancel_checkin_passenger_screen_header")
            )
        },
        bottomBar = {
            AppBottomActionWrapperComposable {
                // Enabled as soon as any passenger is marked FOR_CANCEL, and disabled for an empty
                // list, because any returns false there. The click only fires two tracking events
                // and opens the confirmation dialog; nothing is cancelled yet.
                AppButton(
                    modifier = Modifier.automationTag("cancel_checkin_passenger_screen_continue_button"),
                    text = stringResource(R.string.v),
                    enabled = state.cancelCheckinPassengerList.any { it.paxState == PassengerState.FOR_CANCEL },
                    onClick = {
                        viewModel.trackCancelReview()
                        viewModel.trackGtmScreen()
                        showCancelDialog.value = true
                    }
                )
            }
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(TrinityTheme.aeroColors.background.primary)
        ) {
            // weight(1f) lets this column take the height left over by the outer column, and it
            // scrolls within that space. The same scrollState is passed to the app bar, so the bar
            // can react to scrolling.
            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(AeroPaddings.padding16)
            ) {
                // Header section with title
                AppText(
                    modifier = Modifier
                        .padding(bottom = AeroPaddings.padding16)
                        .automationTag("cancel_checkin_passenger_screen_header_text"),
                    type = AeroTextType.Headline.MD,
                    text = stringResource(R.string.D)
                )

                // Passenger selection header with "Select all" option
                Row(
                    modifier = Modifier
                        .padding(vertical = AeroPaddings.padding16)
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        modifier = Modifier.automationTag("cancel_checkin_passenger_screen_passenger_list_title"),
                        text = stringResource(R.string.G),
                        type = AeroTextType.Body.XL.Medium
                    )

                    // Only show Select All option if there are multiple passengers
                    if (hasMultiplePassengers) {
                        Row(
                            modifier = Modifier.wrapContentWidth()
                        ) {
                            AppText(
                                modifier = Modifier.automationTag("cancel_checkin_passenger_screen_select_all"),
                                text = stringResource(R.string.F)
                            )
                            // The value passed by the checkbox is ignored, and the negation of the
                            // derived flag is sent instead. With 3 of 3 passengers selected it
                            // sends false and clears everyone. With 2 of 3 selected it sends true
                            // and selects all, so a partial selection always becomes a full one
                            // first.
                            AppCheckBox(
                                modifier = Modifier.padding(horizontal = AeroPaddings.padding12),
                                checked = isAllPassengersCancelled,
                                onValueChange = {
                                    viewModel.updateAllCancelPassengers(!isAllPassengersCancelled)
                                }
                            )
                        }
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
                ) {
                    // The list index is both the automation tag suffix and the key passed to
                    // updateCancelPassengerState, so this list must share its order with the view
                    // model's list. The checkbox shows FOR_CANCEL through defaultCheckedIn, while
                    // isCheckedIn stays false for every row.
                    state.cancelCheckinPassengerList.forEachIndexed { index, passenger ->
                        PassengerField(
                            text = passenger.displayName,
                            automationTag = "cancel_checkin_passenger_screen_passenger_$index",
                            isCheckedIn = false,
                            showStatusLabel = false,
                            defaultCheckedIn = passenger.paxState == PassengerState.FOR_CANCEL,
                            showCheckbox = hasMultiplePassengers,
                            onCheckboxClick = {
                                viewModel.updateCancelPassengerState(index, it)
                            },
                        )
                    }
                }
            }

            // Shown for as long as checkinDataState is Error. The text falls back to a generic
            // string resource when the description is null or empty. The only button calls
            // setLoadingComplete, which leaves the view model to move the state out of Error and
            // close the dialog.
            showDialog(
                title = stringResource(R.string.n3),
                text = errorMsg.value.takeIf { it.isNotNullOrEmpty() } ?: stringResource(R.string.m3),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
                isShown = state.checkinDataState is CheckinDataState.Error,
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.s3),
                        onClick = { viewModel.setLoadingComplete() }
                    )
                )
            )

            // Visible only while the cancellation request is in the Loading state. Because it
            // depends only on view model state, it cannot be dismissed from this screen.
            LoadingDialog(
                visible = state.checkinDataState is CheckinDataState.Loading,
                loadingText = stringResource(R.string.q3)
            )

            // This is the only path to cancelCheckin. The confirm button starts the cancellation,
            // tracks the flight selection and closes the dialog, in that order. Dismissing the
            // dialog by tapping outside, pressing back or using the text-only button just resets
            // the local flag, so the passenger selection is left unchanged.
            showDialog(
                title = stringResource(R.string.z),
                text = stringResource(R.string.w),
                dismissOnClickOutside = true,
                dismissOnBackPress = true,
                isShown = showCancelDialog.value,
                onDismiss = { showCancelDialog.value = false },
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(R.string.y),
                        onClick = {
                            viewModel.cancelCheckin()
                            viewModel.trackFlightSelection()
                            showCancelDialog.value = false
                        }
                    ),
                    DialogButton(
                        buttonText = stringResource(R.string.x),
                        buttonStyle = AppButtonStyle.TEXT_ONLY,
                        onClick = { showCancelDialog.value = false }
                    )
                )
            )
        }
    }
}
