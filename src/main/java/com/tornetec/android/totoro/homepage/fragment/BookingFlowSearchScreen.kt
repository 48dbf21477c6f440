package com.tornetec.android.totoro.homepage.fragment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivity
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.BookingSearchNavHost
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics

@Composable
fun BookingFlowSearchScreen(
    shouldClearSearchContext: Boolean = false,
    bookingSearchViewModel: BookingSearchViewModel,
    onLoginClick: () -> Unit,
) {
    val context = LocalContext.current

    // Runs in an effect keyed on the flag, so the context is cleared once when the flag turns
    // true rather than on every recomposition.
    LaunchedEffect(shouldClearSearchContext) {
        if (shouldClearSearchContext) {
            bookingSearchViewModel.clearBookingFlowSearchContext()
        }
    }

    // Registers one analytics callback per lifecycle event
    for ((event, onEvent) in mapOf(
        Lifecycle.Event.ON_CREATE to { bookingSearchViewModel.getRecentSearches(true) },
        Lifecycle.Event.ON_RESUME to { bookingSearchViewModel.onResume() }
    )) {
        ComposeAnalytics.userLandsOnScreen(event = event, landOnScreenCallback = onEvent)
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the lifecycle owner, so the pending deeplink is cleared when this screen leaves
    // composition or the owner changes.
    DisposableEffect(lifecycleOwner) {
        onDispose {
            bookingSearchViewModel.clearPendingDeeplink()
        }
    }

    // Uses the composition's context; every list opened from here is tagged with the SEARCH entry
    // point.
    fun openFlightList(searchType: SearchType) {
        val intent = FlightListActivity.createIntent(context, searchType, EntryPoint.SEARCH)
        context.startActivity(intent)
    }

    // A search the view model forces (a booking link with its passengers, a suggested search
    // card) opens the flight list as the search button does.
    val forceSearch by bookingSearchViewModel.forceSearchFlow.collectAsStateWithLifecycle()
    LaunchedEffect(forceSearch) {
        if (forceSearch) {
            bookingSearchViewModel.resetForceSearchValue()
            val searchType = bookingSearchViewModel.searchTypeFlow.value
            bookingSearchViewModel.onBookingSearchEvent(BookingSearchEvents.SearchFlightsClick(searchType), { openFlightList(searchType) })
        }
    }

    BookingSearchNavHost(
        searchFormViewModel = bookingSearchViewModel,
        onLoginClick = onLoginClick,
        onSearchFlightsClick = ::openFlightList
    )
}
