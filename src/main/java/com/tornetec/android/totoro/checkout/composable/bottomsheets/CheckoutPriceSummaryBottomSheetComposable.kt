/*
 * Shows the booking price summary landing screen with state from a view model that Koin resolves
 * against the hosting activity, so every caller using that activity as store owner shares one
 * instance. The composable must run inside a ComponentActivity, or the cast fails. State is
 * collected with lifecycle awareness, and the landing callback is reported through
 * ComposeAnalytics on ON_CREATE.
 */
package com.tornetec.android.totoro.checkout.composable.bottomsheets

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.booking.BookingPriceSummaryLandingScreen
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutPriceSummaryViewModel
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CheckoutPriceSummaryBottomSheetComposable(
    automationTagPrefix: String,
    landOnScreenCallback: () -> Unit,
    onBackPressed: () -> Unit
) {
    // viewModel creation, scoped to the hosting activity
    val viewModel = koinViewModel<CheckoutPriceSummaryViewModel>(
        viewModelStoreOwner = LocalActivity.current as ComponentActivity
    )
    // state management
    val bookingPriceSummaryState by viewModel.state.collectAsStateWithLifecycle()

    // Trigger screen landing callback
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_CREATE, landOnScreenCallback = landOnScreenCallback)

    // The arguments are positional: collected state, tag prefix, an empty lambda that makes that
    // action do nothing, and the back callback forwarded unchanged.
    BookingPriceSummaryLandingScreen(
        bookingPriceSummaryState,
        automationTagPrefix,
        {},
        onBackPressed
    )
}
