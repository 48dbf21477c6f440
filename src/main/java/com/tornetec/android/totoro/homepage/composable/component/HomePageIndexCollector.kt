/*
 * Handles each page index a pager emits: reports the pager's current page, finds the home tab with
 * that index, tracks selections after the first emission, fetches variants for the inspiration
 * tab, then waits three seconds and marks the tab displayed.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.foundation.pager.PagerState
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

private class HomePageIndexCollector(
    private val onPageChanged: (Int) -> Unit,
    private val pagerState: PagerState,
    private val homepageViewModel: HomepageViewModel
) : FlowCollector<Int> {
    /**
     * Counts emissions; the value read before incrementing is 0 only for the first one.
     */
    private var index = 0
    override suspend fun emit(value: Int) {
        val currentIndex = index++
        if (currentIndex < 0) throw ArithmeticException("Index overflow has happened")
        onPageChanged(pagerState.currentPage)
        // An index that matches no tab skips tracking, fetching and display.
        HomeTabType.entries.firstOrNull { it.pageIndex == value }?.let {
            // The first emission is the initial page, not a user selection
            with(homepageViewModel) { if (currentIndex > 0) trackTabSelection(it) }
            if (it == HomeTabType.HP_INSPIRATION_SCREEN) {
                homepageViewModel.fetchInspireOptimizelyVariants()
            }
            delay(3_000L)
            homepageViewModel.onTabDisplayed(it)
        }
    }
}
