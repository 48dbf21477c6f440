/*
 * Shows a booking's flight details as a row of tabs above a horizontal pager with one page per
 * entry in tabInformation. The tabs and the pager share one pager state, and an effect asks the
 * caller to fetch details whenever the current page or the tab list changes. Each page draws the
 * shared bookingDetailsState as loading, error or success content. On success, scroll values from
 * the page content are written into two remembered ints that drive the separator under the tabs,
 * and timeline clicks are forwarded with the current page's cabin code.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityDynamicSeparatorIntState
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingDetailTabInformation
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.FlightDetailContent
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.components.ticketconditions.TicketConditionState
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

@Composable
fun BookingFlightDetailsComposable(
    automationTagPrefix: String,
    bookingDetailsState: BookingDetailsState,
    showTicketConditions: Boolean,
    showPassengerDetails: Boolean,
    tabInformation: List<BookingDetailTabInformation> = emptyList(),
    onTabSelected: ((tabIndex: Int, cabinCode: String?) -> Unit)? = null,
    fetchDetails: (BookingDetailTabInformation) -> Unit
) {
    // These two ints are written by the page's scroll callback and read by the separator, so the
    // separator follows scrolling of whichever page last reported.
    val pageIndexState = remember { mutableIntStateOf(0) }
    val pageOffsetState = remember { mutableIntStateOf(0) }

    // Keyed on tabInformation, so a new list instance rebuilds the tab labels; an empty list
    // yields no tabs.
    val tabsState = remember(tabInformation) {
        derivedStateOf {
            tabInformation.map { TrinityTabData(it.label) }
        }
    }

    // The page count is read lazily from the tab list, so the pager grows or shrinks with it; an
    // empty list gives zero pages.
    val pagerState = rememberPagerState(
        initialPage = 0,
        initialPageOffsetFraction = 0f,
        pageCount = { tabsState.value.size }
    )

    // This reruns on every settled page change and whenever a new tab list arrives. getOrNull
    // skips the fetch when the page index falls outside the list, for example right after the list
    // shrinks or while it is empty.
    LaunchedEffect(pagerState.currentPage, tabInformation) {
        val currentTab = tabInformation.getOrNull(pagerState.currentPage)
        if (currentTab != null) {
            fetchDetails(currentTab)
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passing the same pagerState means that selecting a tab and swiping the pager move
        // together.
        trinityTabsWithPager(
            tabs = tabsState.value,
            modifier = Modifier
                .padding(AeroSpacings.spacing16),
            pagerState = pagerState
        )
        TrinityDynamicSeparatorIntState(
            firstVisibleItemIndex = pageIndexState,
            firstVisibleItemScrollOffset = pageOffsetState
        )
        // Every page renders the same bookingDetailsState; only the page index passed to the
        // content differs.
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
            userScrollEnabled = true
        ) { page ->
            when (bookingDetailsState) {
                is BookingDetailsState.Loading -> {
                    BookingFlightDetailsLoadingComposable(automationTagPrefix = automationTagPrefix)
                }

                is BookingDetailsState.Error -> {
                    AppErrorScreen(
                        title = stringResource(R.string.booking_details_error),
                        tag = automationTagPrefix
                    )
                }

                is BookingDetailsState.Success -> {
                    val flightDetailsState = bookingDetailsState.flightDetailsState

                    // 1. Mémorisation des items de la liste
                    val itemsContent = remember(
                        showTicketConditions,
                        bookingDetailsState,
                        automationTagPrefix,
                        showPassengerDetails
                    ) {
                        { scope: LazyListScope ->
                            if (showTicketConditions &&
                                bookingDetailsState.ticketConditionState !is TicketConditionState.Error
                            ) {
                                // The fixed keys let the lazy list keep each item's state across
                                // recompositions; both items appear only when ticket conditions
                                // are shown and are not in error.
                                scope.item(key = "fare") {
                                    BookingFareTypeComposable(
                                        ticketConditionState = bookingDetailsState.ticketConditionState,
                                        automationTagPrefix = automationTagPrefix
                                    )
                                }
                                // showPassengerDetails is passed as showTicketCondition, so this
                                // item is still added when passenger details are off and decides
                                // itself what to show.
                                scope.item(key = "passenger") {
                                    BookingPassengerAndBaggageInfoComposable(
                                        ticketConditionState = bookingDetailsState.ticketConditionState,
                                        showTicketCondition = showPassengerDetails,
                                        automationTagPrefix = automationTagPrefix
                                    )
                                }
                            }
                        }
                    }

                    // 2. Mémorisation du callback de scroll
                    val onPageScrollRangeChange = remember {
                        { range: Int, value: Int ->
                            pageIndexState.intValue = range
                            // This remember has no keys because it only captures the two
                            // remembered state holders, which stay the same objects for the life
                            // of this composable.
                            pageOffsetState.intValue = value
                        }
                    }

                    // 3. Mémorisation du callback de sélection d'onglet
                    val onFlightSegmentSelected = remember(tabInformation, page, onTabSelected) {
                        { selectedIndex: Int ->
                            val selectedTabInfo = tabInformation.getOrNull(page)
                            // The cabin code comes from the page's tab, not from the clicked
                            // index. Example: on page 1, a click on timeline item 2 calls
                            // onTabSelected(2, tabInformation[1].cabinCode), and a null code
                            // becomes an empty string.
                            onTabSelected?.invoke(selectedIndex, selectedTabInfo?.cabinCode.orEmpty())
                        }
                    }

                    // flightIndex is the pager page, so each page shows the flight at its own
                    // index from the shared flightDetailsState.
                    FlightDetailContent(
                        automationTagPrefix = automationTagPrefix,
                        flightDetailState = flightDetailsState,
                        flightIndex = page,
                        content = itemsContent,
                        updateShadowAlpha = onPageScrollRangeChange,
                        onTimelineItemClick = { onFlightSegmentSelected(it) }
                    )
                }
            }
        }
    }
}
