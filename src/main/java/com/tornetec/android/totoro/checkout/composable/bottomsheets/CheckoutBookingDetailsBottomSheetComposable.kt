/*
 * Renders the checkout booking-details bottom sheet. It gets a view model scoped to the hosting
 * activity and collects its booking-details and tab-information flows as lifecycle-aware state. It
 * reports the screen landing and passes both states to the shared flight-details composable.
 * Detail requests from that composable go back through getFlightDetails, and the results return
 * through the collected state.
 */
package com.tornetec.android.totoro.checkout.composable.bottomsheets

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.booking.BookingFlightDetailsComposable
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingDetailTabInformation
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutBookingDetailsViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun CheckoutBookingDetailsBottomSheetComposable(
    automationTagPrefix: String,
    landOnScreenCallback: () -> Unit,
) {
    // The cast throws if there is no current activity or it is not a ComponentActivity.
    val activity = LocalActivity.current as ComponentActivity
    // Using the activity as store owner keeps one view model, and any details it has loaded, alive
    // across reopenings of the sheet within that activity.
    val viewModel = koinViewModel<CheckoutBookingDetailsViewModel>(viewModelStoreOwner = activity)


    // With the default minimum state of STARTED, collection pauses while the lifecycle is below
    // it.
    val bookingDetails = viewModel.bookingDetails.collectAsStateWithLifecycle()
    val tabInformation = viewModel.tabInformation.collectAsStateWithLifecycle()
    // Passes ON_CREATE as the lifecycle event for the landing report.
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback,
    )

    // This sheet shows ticket conditions but hides passenger details.
    BookingFlightDetailsComposable(
        automationTagPrefix = automationTagPrefix,
        bookingDetailsState = bookingDetails.value,
        showTicketConditions = true,
        showPassengerDetails = false,
        tabInformation = tabInformation.value,
        fetchDetails = { viewModel.getFlightDetails(it) },
    )
}
