/*
 * Shows a checkout's ticket conditions as a row of tabs above a horizontal pager, with one tab and
 * one page for each shown flight connection. The connections come from the order details and are
 * narrowed by the selected positions. The ticket conditions link on the order starts a load
 * through the callback. The UI state the caller passes back then picks what each page shows: a
 * shimmer, an error screen or that connection's conditions. The pager counts its pages from the
 * tab list, so tabs and pages always match in number and order.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionsComposable
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.state.CheckoutTicketConditionsUiState

/**
 * Holds no loading logic of its own: it calls loadTicketConditions and renders whatever
 * ticketConditionsUiState the caller supplies.
 */
@Composable
fun CheckoutTicketConditionsContent(
    checkoutOrderDetailsData: CheckoutOrderDetailsData? = null,
    selectedConnections: List<Int> = emptyList(),
    ticketConditionsUiState: CheckoutTicketConditionsUiState,
    loadTicketConditions: (String) -> Unit = {}
) {
    // A null anywhere from the order details down to the connections gives an empty list, which
    // means no tabs and a pager with zero pages.
    val connections =
        checkoutOrderDetailsData?.productList?.flightProduct?.reservationsDetails?.connections ?: emptyList()
    // Positions of the shown connections, one a tab and a page. An empty selection keeps every
    // connection. Selected entries are connection positions, so each connection's index in the
    // full list is what gets matched.
    val shownConnections = remember(connections, selectedConnections) {
        connections.indices.filter {
            selectedConnections.isEmpty() || selectedConnections.contains(connections.indexOf(connections[it]))
        }
    }
    // Each shown position becomes a label of the form origin and destination city code joined by "
    // - ", for example "AMS - JFK". The labels are rebuilt when either the connections or the
    // selection changes.
    val tabs = remember(connections, shownConnections) {
        derivedStateOf {
            shownConnections.map {
                TrinityTabData("${connections[it].originCityCode} - ${connections[it].destinationCityCode}")
            }
        }
    }

    // The page count is read through a lambda from tabs.value. Page index i therefore always
    // refers to shownConnections[i].
    val pagerState = rememberPagerState(pageCount = { tabs.value.size })
    // Any state other than Success gives an empty list. The list is recomputed only when a
    // different state object arrives.
    val ticketConditions = remember(ticketConditionsUiState) {
        derivedStateOf {
            if (ticketConditionsUiState is CheckoutTicketConditionsUiState.Success) {
                ticketConditionsUiState.ticketConditionsPerConnection
            } else {
                emptyList()
            }
        }
    }

    // Keyed on the link, so the load runs on first composition and again only when the link
    // changes. A null link loads nothing.
    LaunchedEffect(checkoutOrderDetailsData?.ticketConditionsLink) {
        checkoutOrderDetailsData?.ticketConditionsLink?.let { loadTicketConditions(it) }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        trinityTabsWithPager(
            tabs = tabs.value,
            modifier = Modifier
                .padding(AeroPaddings.instance.padding16),
            pagerState = pagerState
        )

        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
            userScrollEnabled = true
        ) {
            // The same state is checked on every page, so all pages show loading, or all show the
            // error, at the same time.
            when (ticketConditionsUiState) {
                is CheckoutTicketConditionsUiState.Loading -> {
                    Column(
                        modifier = Modifier
                            .padding(AeroPaddings.instance.padding16),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .shimmer(true)
                                .fillMaxWidth()
                        )
                    }
                }

                is CheckoutTicketConditionsUiState.Error -> {
                    // Only a generic title is shown; nothing from the error state is used.
                    AppErrorScreen(
                        title = stringResource(R.string.error_generic_title)
                    )
                }

                is CheckoutTicketConditionsUiState.Success -> {
                    LazyColumn {
                        // The conditions are placed in a single item, so the LazyColumn's job here
                        // is to let the page scroll vertically.
                        item {
                            // The page index maps to a connection position, and that position
                            // indexes the per-connection conditions. For example, with selection
                            // [2], page 0 maps to position 2, which shows the third entry. A
                            // missing page or entry falls back to index -1 and then to an empty
                            // list, so the page shows no conditions rather than throwing.
                            TicketConditionsComposable(
                                modifier = Modifier
                                    .padding(AeroPaddings.instance.padding16),
                                ticketConditions.value.getOrNull(shownConnections.getOrNull(it) ?: -1) ?: emptyList(),
                                automationTagPrefix = "checkout_"
                            )
                        }
                    }
                }
            }
        }
    }
}
