package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui.BookingDetailsViewModel
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.booking.BookingFlightDetailsComposable
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Composable displaying booking details.
 *
 * @param entryPoint The entry point for displaying booking details.
 * @param automationTagPrefix The prefix for automation tags.
 * @param landOnScreenCallback The callback to be invoked when landing on the screen.
 * @param onCabinSelectedCallback The callback to be invoked when a cabin is selected.
 */
@Composable
fun BookingDetailsBottomSheet(
    entryPoint: EntryPoint? = EntryPoint.FLIGHT_LIST,
    automationTagPrefix: String,
    landOnScreenCallback: () -> Unit,
    onCabinSelectedCallback: ((Int, String) -> Unit)? = null
) {
    // entryPoint is handed to Koin as a view model parameter and may be null.
    val bookingDetailsViewModel: BookingDetailsViewModel = koinViewModel { parametersOf(entryPoint) }

    // Runs on ON_CREATE. The analytics log happens before landOnScreenCallback is called.
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_CREATE) {
        bookingDetailsViewModel.logLandOnFlightDetailsScreen(entryPoint)
        landOnScreenCallback()
    }

    val bookingDetailsState by bookingDetailsViewModel.bookingDetailsState.collectAsStateWithLifecycle()
    val tabInformation by bookingDetailsViewModel.tabInformation.collectAsStateWithLifecycle()

    // Ticket conditions and passenger details are shown only for TIME_TO_THINK and PAX_DETAILS
    // (the entry points whose tabs are connections with ticket conditions), so a null entry point
    // hides them.
    val isBookedFare = listOf(EntryPoint.TIME_TO_THINK, EntryPoint.PAX_DETAILS).contains(entryPoint)
    BookingFlightDetailsComposable(
        automationTagPrefix = automationTagPrefix,
        bookingDetailsState = bookingDetailsState,
        showTicketConditions = isBookedFare,
        showPassengerDetails = isBookedFare,
        tabInformation = tabInformation,
        onTabSelected = { connectionIndex, selectedCabin ->
            bookingDetailsViewModel.trackInspirationClick()
            selectedCabin?.let { onCabinSelectedCallback?.invoke(connectionIndex, it) }
        },
        fetchDetails = {
            bookingDetailsViewModel.getFlightDetails(it)
        }
    )
}
