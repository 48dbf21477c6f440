/*
 * Renders the SSCOP main screen as a scaffold whose app bar and body share one scroll state, with
 * the body chosen from the view model's data state. Loading and Success states choose between an
 * error view and the disruption entry view by the screen view type in the alternative-flight data.
 * An Error state shows a dialog whose action exits the flow. Every user action goes up through the
 * single onCallback as an SSCOPCallback, and the private helpers at the end only return the given
 * scroll state or forward a callback unchanged.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.ShowErrorDialog
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

/**
 * Main screen of SSCOP process
 */
@Composable
fun SSCOPMainScreen(
    viewModel: SSCOPViewModel,
    onCallback: (SSCOPCallback) -> Unit
) {
    // Collected with lifecycle awareness, so values are gathered only while the host lifecycle is
    // active. Each new value recomposes the screen.
    val sscopUiState by viewModel.sscopDataState.collectAsStateWithLifecycle()

    // Both states are remembered here so the app bar and the content see the same instances.
    // listState goes only to the app bar, while scrollState also reaches the content.
    val listState: LazyListState = rememberLazyListState()
    val scrollState: ScrollState = rememberScrollState()

    AppScaffold(
        topBar = {
            SSCOPMainScreenHeader(
                onCallback = onCallback,
                listState = listState,
                scrollState = scrollState
            )
        },
        content = {
            SSCOPMainScreenContent(
                state = sscopUiState,
                scrollState = scrollState,
                onCallback = onCallback,
                model = viewModel
            )
        }
    )
}

/**
 * This composable represents the header of [SSCOPMainScreen]. It implements a [TrinityAppBar] with the corresponding layout
 */
@Composable
private fun SSCOPMainScreenHeader(
    onCallback: (SSCOPCallback) -> Unit,
    listState: LazyListState,
    scrollState: ScrollState
) {
    TrinityAppBar(
        modifier = Modifier.automationTag("sscop_main_screen_header"),
        title = stringResource(id = R.string.sscop_toolbar_title),
        onNavigationClick = {
            onCallback(SSCOPCallback.Navigation.Exit)
        },
        lazyListState = listState,
        scrollState = scrollState
    )
}

@Composable
private fun SSCOPMainScreenContent(
    state: SSCOPDataState,
    scrollState: ScrollState,
    onCallback: (SSCOPCallback) -> Unit,
    model: SSCOPViewModel,
) {
    // Success and Loading share one branch so the disruption entry view can show its loading form
    // before data arrives. Error replaces the content with a dialog.
    when(state) {
        is SSCOPDataState.Success, is SSCOPDataState.Loading -> {
            // Keyed on the loading flag, so a new holder is created whenever the state switches
            // between Loading and Success. The derived value then just reports that flag.
            val isLoadingStateHolder = remember(
                key1 =state is SSCOPDataState.Loading
            ){
                derivedStateOf{
                    state is SSCOPDataState.Loading
                }
            }
            val isLoadingState by isLoadingStateHolder

            // This is null while loading, because only a Success carries alternative-flight data.
            // It is recomputed when the loading holder above is replaced.
            val alternativeFlightData by remember(key1 = isLoadingStateHolder) {
                derivedStateOf{
                    (state as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData
                }
            }
            // An explicit error view type takes the error screen. During loading the view type is
            // null, so control falls through to the next test.
            if (alternativeFlightData?.sscopDisruptionReassuranceScreenView == SSCOPScreenViewTypeEnum.SSCOP_ERROR_SCREEN) {
                SSCOPErrorScreenContent(
                    message = alternativeFlightData?.firstError?.description,
                    showCancelButton = alternativeFlightData?.isCancelItineraryLinkAvailable ?: false,
                    scrollState = { provideErrorScrollState(scrollState = scrollState) },
                    onCallback = { errorCallback -> forwardErrorScreenCallback(onCallback, errorCallback) }
                )
            } else if (isLoadingState || alternativeFlightData?.sscopDisruptionReassuranceScreenView == SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN || alternativeFlightData?.sscopDisruptionReassuranceScreenView == SSCOPScreenViewTypeEnum.SSCOP_REBOOKING_SCREEN) {

                // Once data is loaded, the view model is told the view type is NOT_REBOOKED, even
                // when the data said REBOOKING. This call runs on every recomposition of this
                // branch.
                if(!isLoadingState) model.updateSscopScreenViewType(SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN)

                // The disruption entry screen is also shown while the data is loading
                SSCOPDisruptionEntryScreenView(
                    isLoading = isLoadingState,
                    isCancelBookingVisible = alternativeFlightData?.isCancelItineraryLinkAvailable ?: false,
                    notifications = alternativeFlightData?.notificationList ?: listOf(),
                    showFaqTwo = alternativeFlightData?.isCheckedInBaggageFullyAccepted ?: false,
                    screenViewType = alternativeFlightData?.sscopDisruptionReassuranceScreenView,
                    scrollState = { provideDisruptionScrollState(scrollState = scrollState) },
                    onCallback = { forwardDisruptionEntryCallback(onCallback, it) }
                )
            } else {
                // Any other loaded view type ends here in the rebooking error variant. A Success
                // without alternative-flight data also ends here, because its null view type fails
                // both tests above.
                SSCOPErrorScreenContent(
                    message = alternativeFlightData?.firstError?.description,
                    showCancelButton = alternativeFlightData?.isCancelItineraryLinkAvailable ?: false,
                    scrollState = { provideRebookingErrorScrollState(scrollState = scrollState) },
                    onCallback = { errorCallback -> forwardRebookingErrorCallback(onCallback, errorCallback) }
                )
            }
        }
        is SSCOPDataState.Error -> {
            // The message is null when the exception carries no error. The dialog's trailing
            // action sends the exit navigation callback.
            val description = state.exception.error?.description

            // Error dialog shown when the data could not be retrieved
            ShowErrorDialog(errorMessage = description) {
                exitNavigation(onCallback)
            }
        }
    }
}

/**
 * These three helpers return the same scroll state unchanged, so every content variant scrolls
 * with the state the app bar observes.
 */
private fun provideErrorScrollState(scrollState: ScrollState) = scrollState

private fun provideDisruptionScrollState(scrollState: ScrollState) = scrollState

private fun provideRebookingErrorScrollState(scrollState: ScrollState) = scrollState

/**
 * These forwarders pass screen-specific callbacks up as the general SSCOPCallback without changing
 * them.
 */
private fun forwardErrorScreenCallback(
    onCallback: (SSCOPCallback) -> Unit,
    errorCallback: SSCOPCallback.ErrorScreen
) {
    onCallback(errorCallback)
}

private fun forwardDisruptionEntryCallback(
    onCallback: (SSCOPCallback) -> Unit,
    it: SSCOPCallback.DisruptionEntryScreen
) {
    onCallback(it)
}

private fun forwardRebookingErrorCallback(
    onCallback: (SSCOPCallback) -> Unit,
    errorCallback: SSCOPCallback.ErrorScreen
) {
    onCallback(errorCallback)
}

/**
 * Sends the same exit callback as the app bar's navigation button.
 */
private fun exitNavigation(onCallback: (SSCOPCallback) -> Unit) {
    onCallback(SSCOPCallback.Navigation.Exit)
}
