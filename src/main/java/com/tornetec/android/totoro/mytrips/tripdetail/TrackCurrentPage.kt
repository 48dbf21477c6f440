/*
 * Emits the pager's current page whenever it changes and feeds each value to a collector built on
 * the view model, suspending until cancelled.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

internal suspend fun trackCurrentPage(pagerState: PagerState, viewModel: TripDetailViewModel) = snapshotFlow {
    pagerState.currentPage
}.collect(TripDetailConnectionClickCollector(viewModel))
