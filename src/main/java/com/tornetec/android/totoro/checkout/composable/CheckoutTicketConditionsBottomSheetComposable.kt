/*
 * Bottom-sheet entry point that binds an activity-scoped ticket-conditions view model to stateless
 * content, passing order data and connection indices straight through and routing link loads back
 * into the view model.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.state.CheckoutTicketConditionsUiState
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutTicketConditionsViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Resolves the activity-scoped view model, reports the screen landing and delegates rendering to the content composable.
 */
@Composable
fun CheckoutTicketConditionsBottomSheetComposable(
    data: CheckoutOrderDetailsData? = null,
    list: List<Int> = emptyList(),
    landOnScreenCallback: () -> Unit
) {
    // The cast throws if LocalActivity.current is null or the host is not a ComponentActivity.
    val activity = LocalActivity.current as ComponentActivity
    // Scoping to the activity means sheets opened in the same activity share one view model, so
    // loaded conditions persist across dismiss and reopen.
    val viewModel = koinViewModel<CheckoutTicketConditionsViewModel>(
        viewModelStoreOwner = activity,
    )

    // Each new state emission recomposes this function, which also re-runs the analytics call
    // below.
    val uiState: CheckoutTicketConditionsUiState by viewModel.state.collectAsState()

    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback
    )

    // The lambda forwards each link to the view model, whose resulting state returns here through
    // uiState.
    CheckoutTicketConditionsContent(
        checkoutOrderDetailsData = data,
        selectedConnections = list,
        ticketConditionsUiState = uiState,
        loadTicketConditions = { link -> viewModel.loadTicketConditions(link) },
    )
}
