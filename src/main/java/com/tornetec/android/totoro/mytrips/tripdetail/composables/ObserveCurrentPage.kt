package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailConnectionClickCollector

/**
 * Observes the current page of the pager and hands each value to a collector
 * bound to the provided [TripDetailViewModel].
 *
 * This function listens to changes in the pager state via [snapshotFlow].
 *
 * @param pagerState The current [PagerState] of the pager showing the connections.
 * @param viewModel The [TripDetailViewModel] that receives the current page.
 */
suspend fun observeCurrentPage(
    pagerState: PagerState,
    viewModel: TripDetailViewModel
) {
    // snapshotFlow emits only when the page index actually changes, so a recomposition on the same
    // page is not reported again. This call suspends for as long as the calling scope is active.
    snapshotFlow { pagerState.currentPage }.collect(TripDetailConnectionClickCollector(viewModel))
}
