/*
 * Chooses which home page screen a pager page shows from the page index, and hands each screen the
 * view model, callback and click handlers held by the class. Page 0 gets the inspiration screen
 * with one list state, and page 1 gets the trip timeline screen with a second list state, so each
 * page scrolls on its own. Any other index draws nothing.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.tornetec.android.totoro.homepage.composable.component.HPGetInspiredScreen
import com.tornetec.android.totoro.homepage.composable.component.HPYourTripScreen
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

class HomePageScreenPagerContent(
    private val lazyListStateInspire: LazyListState,
    private val homepageViewModel: HomepageViewModel,
    private val bookingSearchViewModel: BookingSearchViewModel,
    private val callback: IMainActivityCallback,
    private val onSelectOriginClicked: (Boolean) -> Unit,
    private val lazyListStateTimeline: LazyListState,
    private val onTimeLineCardClick: (card: HomeCard) -> Unit,
    private val onNBATimeLineCardClick: (nbaCard: NBACard) -> Unit,
) {
    @Composable
    fun PagerScope.Content(page: Int) {
        when (page) {
            0 -> {
                // The list state is passed as a lambda, remembered with the state as key, so the
                // same lambda instance is reused across recompositions and is replaced only if a
                // different LazyListState object is supplied.
                HPGetInspiredScreen(
                    lazyListState = remember(lazyListStateInspire) { { lazyListStateInspire } },
                    homepageViewModel = homepageViewModel,
                    callback = callback,
                    onDismissFeaturedDeals = onSelectOriginClicked,
                )
            }
            1 -> {
                HPYourTripScreen(
                    lazyListState = remember(lazyListStateTimeline) { { lazyListStateTimeline } },
                    homepageViewModel = homepageViewModel,
                    callback = callback,
                    onHomeCardClick = onTimeLineCardClick,
                    onNbaCardClick = onNBATimeLineCardClick,
                )
            }
        }
    }
}
