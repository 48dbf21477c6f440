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
    ComposeAnalytics.userLandsOnScreen(lifecycleEvent = Lifecycle.Event.ON_CREATE) {
        bookingDetailsViewModel.logLandOnFlightDetailsScreen(entryPoint)
        landOnScreenCallback()
    }

    val bookingDetailsState by bookingDetailsViewModel.bookingDetailsState.collectAsStateWithLifecycle()
    val tabInformation by bookingDetailsViewModel.tabInformation.collectAsStateWithLifecycle()

    // The single ticket price is hidden only for TIME_TO_THINK and PAX_DETAILS, so a null entry
    // point still shows it. Cabin selection is always allowed.
    BookingFlightDetailsComposable(
        automationTagPrefix = automationTagPrefix,
        bookingCabinDetails = bookingDetailsState,
        hideSingleTicketPrice = listOf(EntryPoint.TIME_TO_THINK, EntryPoint.PAX_DETAILS).contains(entryPoint),
        allowSelectCabin = true,
        tabInformationList = tabInformation,
        onCabinSelected = { connectionIndex, selectedCabin ->
            bookingDetailsViewModel.trackInspirationClick()
            onCabinSelectedCallback?.invoke(connectionIndex, selectedCabin)
        },
        onTabSelected = {
            bookingDetailsViewModel.getFlightDetails(it)
        }
    )
}
