/*
 * Shows the shared booking price summary screen inside the upgrade flow's bottom sheet and reports
 * the user landing on it through the analytics helper. Only the secondary action does anything: it
 * forwards to the caller's back handler.
 */
package com.tornetec.android.totoro.upgrade.summarypagescreen.composables

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.booking.BookingPriceSummaryLandingScreen
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingPriceSummaryState

@Composable
fun UpgradePriceSummaryBottomSheetComposable(
    priceSummaryState: BookingPriceSummaryState,
    automationTagPrefix: String,
    landOnScreenCallback: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // landOnScreenCallback is registered for the ON_CREATE lifecycle event; the analytics helper
    // decides when it actually runs.
    ComposeAnalytics.UserLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback
    )

    // The secondary action is mapped to onBackPressed, so it leaves the sheet the same way the
    // back action does.
    BookingPriceSummaryLandingScreen(
        priceSummaryState = priceSummaryState,
        automationTagPrefix = automationTagPrefix,
        // Booking from this sheet does nothing
        onPrimaryAction = {},
        onSecondaryAction = onBackPressed
    )
}
