/*
 * Shows a horizontal pager with one booking-search page for each entry of searchTypes, all sharing
 * one view model and one holiday-offer card model. Offer data is collected from holidayOffersFlow
 * with lifecycle awareness. From it a click handler is built that records the click and then opens
 * the view-all URL in a browser. The offer data is turned into HolidayOffersUiData only when both
 * the subtitle and the URL are non-empty. Pages index searchTypes by position, so the caller's
 * pager state must not have more pages than searchTypes has entries.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.common.util.BrowserIntent
import com.garneren.mobile.android.bookingflow_ui.common.util.browserIntent
import com.garneren.mobile.android.bookingflow_ui.search.model.HolidayOffersUiData
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.multicity.BookingSearchMultiCityComposable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

@Composable
fun BookingSearchLandingPager(
    getPagerState: () -> PagerState,
    bookingSearchViewModel: BookingSearchViewModel,
    searchTypes: List<SearchType>,
    onEvent: ((event: BookingSearchEvents) -> Unit)?,
    onLoginClick: () -> Unit,
    updateShadowAlpha: (multiplier: Int, totalItems: Int) -> Unit,
) {
    val offersData by bookingSearchViewModel.holidayOffersFlow.collectAsStateWithLifecycle()
    val activity = LocalActivity.current

    // Keyed on offersData so the handler is rebuilt whenever the offers change and always captures
    // the current redirection URL.
    val onClick: () -> Unit =
        remember(offersData) {
            {
                bookingSearchViewModel.trackHolidayOfferClick()
                // With no activity, only the tracking call runs and nothing is opened.
                if (activity != null) {
                    // A missing URL becomes an empty string, and the browser is opened only when
                    // browserIntent reports the intent as Valid.
                    val url = offersData?.viewAllButton?.redirectionUrl.orEmpty()
                    val intent = browserIntent(activity, url)
                    if (intent is BrowserIntent.Valid) {
                        intent.launch()
                    }
                }
            }
        }

    val currentUiOffersData =
        remember(offersData) {
            // Yields null unless both values are non-empty: subtitle "Summer" with an empty URL
            // gives null, so every page receives null offer data.
            derivedStateOf {
                offersData?.subTitle?.takeIf { it.isNotNullOrEmpty() }?.let { title ->
                    offersData?.viewAllButton?.redirectionUrl?.takeIf { it.isNotNullOrEmpty() }
                        ?.let { url ->
                            HolidayOffersUiData(
                                tabTitle = title,
                                offerUrl = url,
                                variation = bookingSearchViewModel.holidayOfferVariation,
                                onCardClicked = onClick,
                            )
                        }
                }
            }
        }

    // Each page appends its search type's string form, giving tags such as this prefix followed by
    // "_" and the type.
    val tagPrefix = "ebt_booking_search_home_screen"

    HorizontalPager(
        state = getPagerState(),
        verticalAlignment = Alignment.Top,
        userScrollEnabled = true,
    ) { position ->
        when (val searchType = searchTypes[position]) {
            // One-way and return share one form, which receives the actual search type to tell
            // them apart.
            SearchType.ONE_WAY,
            SearchType.RETURN,
            -> BookingSearchOneWayAndRoundTrip(
                tagPrefix = "${tagPrefix}_$searchType",
                searchViewModel = bookingSearchViewModel,
                searchType = searchType,
                onEvent = onEvent,
                onLoginClick = onLoginClick,
                updateShadowAlpha = updateShadowAlpha,
                uiOffersData = currentUiOffersData.value,
            )

            // Search types other than these three render an empty page.
            SearchType.MULTI_CITY -> BookingSearchMultiCityComposable(
                automationTagPrefix = "${tagPrefix}_$searchType",
                searchType = SearchType.MULTI_CITY,
                viewModel = bookingSearchViewModel,
                onEvent = onEvent,
                onLoginClick = onLoginClick,
                updateShadowAlpha = updateShadowAlpha,
                data = currentUiOffersData.value,
            )

            else -> {}
        }
    }
}
