/*
 * Shows recommended fare details in a bottom sheet as a tab row over a horizontal pager, with one
 * page per tab. A Koin view model, scoped to the hosting activity and created with the ticket
 * conditions URL, supplies the tab names and the ticket conditions state. Each page renders
 * according to that state: a shimmer placeholder while loading, an error screen on failure, or the
 * condition list at that page's index on success. Tabs and condition lists are matched only by
 * position.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.common.ui.BookingRecommendedFareDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.recommendedfare.model.RecommendedFareTicketConditionsState
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionsComposable
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun BookingRecommendedFareDetailsBottomSheet(
    ticketConditionsUrl: String,
    automationTagPrefix: String,
    landOnScreenCallback: () -> Unit
) {
    // The cast throws if the composable is hosted outside a ComponentActivity.
    val activity = LocalActivity.current as ComponentActivity
    // Using the activity as the store owner keeps the view model, and what it has loaded, alive
    // beyond this sheet. The parameter lambda only matters when a new instance is created.
    val viewModel = koinViewModel<BookingRecommendedFareDetailsViewModel>(
        viewModelStoreOwner = activity
    ) { parametersOf(ticketConditionsUrl) }

    // Unlike the tab names below, this collection does not pause when the lifecycle stops.
    val ticketConditionsState by viewModel.ticketConditionsState.collectAsState()
    val tabNames by viewModel.tabInformation.collectAsStateWithLifecycle()
    // Keying on tabNames rebuilds the tab data only when the names change.
    val tabs by remember(tabNames) { derivedStateOf { tabNames.map(::TrinityTabData) } }

    // The lambda reads tabs, so the page count follows the tab list. No tabs means no pages are
    // rendered.
    val pagerState = rememberPagerState { tabs.size }

    // Any state other than Success yields an empty list, so indexing never relies on unloaded
    // data.
    val tickerConditionListState by remember(ticketConditionsState) {
        derivedStateOf {
            with(ticketConditionsState) {
                if (this is RecommendedFareTicketConditionsState.Success) {
                    ticketConditionsPerConnection
                } else {
                    emptyList()
                }
            }
        }
    }

    // Reports the screen landing through the callback on the ON_CREATE lifecycle event.
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback
    )

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Receives the same pagerState as the pager below, which ties the selected tab to the
        // visible page.
        trinityTabsWithPager(
            tabs,
            Modifier.padding(AeroPaddings.padding16),
            pagerState
        )
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
            userScrollEnabled = true
        ) {
            // Every page shows the same loading or error content. On Success, the page index picks
            // a list, and a missing index falls back to an empty list. For example, with three
            // tabs but two connections, the third page is empty.
            when (ticketConditionsState) {
                is RecommendedFareTicketConditionsState.Loading -> {
                    Column(
                        modifier = Modifier.padding(AeroPaddings.padding16),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The shimmer box fills the page as a placeholder.
                        Box(Modifier.shimmer(true).fillMaxSize())
                    }
                }

                is RecommendedFareTicketConditionsState.Error -> {
                    AppErrorScreen(title = stringResource(R.string.r2))
                }

                is RecommendedFareTicketConditionsState.Success ->
                    TicketConditionsComposable(
                        modifier = Modifier.padding(AeroPaddings.padding16),
                        conditionList = tickerConditionListState.getOrElse(it) { emptyList() },
                        automationTagPrefix = automationTagPrefix
                    )
            }
        }
    }
}
