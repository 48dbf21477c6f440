package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.google.common.collect.ImmutableList

/**
 * Moves the connection pager to the connection that is currently active,
 * if no attempt has been made yet to scroll to that page.
 *
 * This suspending function checks whether:
 * - the scroll has not already occurred (via the [scrollToActivePage] flag),
 * - there is at least one connection (via [connectionsData]),
 * - and the current page of the [pagerState] is 0.
 *
 * It then moves the [pagerState] to the first connection for which [ConnectionData.isFirstActiveConnection]
 * holds, or to the first page if there is none.
 *
 * @param scrollToActivePage A mutable Boolean state that indicates whether the scroll
 *                           to an active page has already been done. Updated to `true`
 *                           once the pager has been moved.
 * @param connectionsData A state containing a list of [ConnectionData] representing all available
 *                        trip connections.
 * @param pagerState The [PagerState] controlling the current visible page in the UI.
 */
suspend fun scrollToActiveConnection(
    scrollToActivePage: MutableState<Boolean>,
    connectionsData: State<ImmutableList<ConnectionData>>,
    pagerState: PagerState
) {
    // The flag makes this a single attempt, even if it is called again. Requiring page 0 means a
    // pager the user has already moved is left alone.
    if (!scrollToActivePage.value && connectionsData.value.isNotEmpty() && pagerState.currentPage == 0) {
        // indexOfFirst gives -1 when no connection matches. Coercing it to 0 turns that into the
        // first page.
        val activeIndex = connectionsData.value.indexOfFirst { it.firstActiveConnection }
        pagerState.scrollToPage(activeIndex.coerceAtLeast(0))
        // This is set only after scrollToPage returns. If the scroll is cancelled midway, the flag
        // stays false and a later call may try again.
        scrollToActivePage.value = true
    }
}
