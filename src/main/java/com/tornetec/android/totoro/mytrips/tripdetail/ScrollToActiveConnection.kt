/*
 * Jumps the pager to the first connection flagged as active, once; a shared MutableState flag
 * makes every later call a no-op.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.google.common.collect.ImmutableList

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun scrollToActiveConnection(
    scrollToActivePage: MutableState<Boolean>,
    connectionsData: State<ImmutableList<ConnectionData>>,
    pagerState: PagerState
) {
    // Only scroll once, and only while the pager is still on its first page
    if (!scrollToActivePage.value && connectionsData.value.isNotEmpty() && pagerState.currentPage == 0) {
        // indexOfFirst returns -1 when no connection is flagged, and coerceAtLeast maps that to 0,
        // so flags [false, true] give page 1 and all false give page 0.
        val firstActiveIndex = connectionsData.value.indexOfFirst {
            it.firstActiveConnection
        }.coerceAtLeast(0)
        pagerState.scrollToPage(firstActiveIndex)

        // This runs only after scrollToPage returns, so a cancelled scroll leaves the flag false
        // and a later call tries again.
        scrollToActivePage.value = true
    }
}
