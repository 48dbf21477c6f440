/*
 * Shows a price summary bottom sheet that gets the price summary view model, requests price
 * details once when first composed, and renders the collected state through the shared landing
 * screen. Landing analytics are logged with the entry point before the caller's landing callback
 * runs. The primary action only logs an error description for the summary, and the secondary
 * action goes to the optional close callback.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.ui.BookingPriceSummaryViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.booking.BookingPriceSummaryLandingScreen
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun BookingPriceSummaryBottomSheet(
    automationTagPrefix: String,
    point: EntryPoint? = EntryPoint.TIME_TO_THINK,
    landOnScreenCallback: () -> Unit,
    onClose: (() -> Unit)? = null
) {
    // The view model is scoped to the hosting activity
    val model = koinViewModel<BookingPriceSummaryViewModel>(
        viewModelStoreOwner = LocalActivity.current as ComponentActivity
    )
    // Collection pauses while the lifecycle is below started, and the sheet gets the latest value
    // again when it resumes.
    val state by model.state.collectAsStateWithLifecycle()

    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = { setEntryPointAndLand(model, point, landOnScreenCallback) }
    )
    // Keyed on Unit, the fetch runs once each time the sheet enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.getPriceDetails()
    }

    BookingPriceSummaryLandingScreen(
        priceSummaryState = state,
        automationTagPrefix = automationTagPrefix,
        onPrimaryAction = { onReadMore(model) },
        onSecondaryAction = onClose
    )
}

/**
 * The entry point is logged before the caller's callback, so it is recorded before the caller
 * reacts to the landing.
 */
private fun setEntryPointAndLand(model: BookingPriceSummaryViewModel, point: EntryPoint?, landOnScreenCallback: () -> Unit) {
    model.logLandOnPriceSummaryScreen(point)
    landOnScreenCallback()
}

private fun onReadMore(model: BookingPriceSummaryViewModel) {
    model.logErrorDescriptionForPriceSummary()
}
