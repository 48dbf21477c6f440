package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.pager.PagerState

/**
 * Animates the pager to the page at [index].
 */
private suspend fun scrollToPage(pagerState: PagerState, index: Int) {
    // Suspends until the animation finishes, or until another scroll cancels it.
    pagerState.animateScrollToPage(index)
}
