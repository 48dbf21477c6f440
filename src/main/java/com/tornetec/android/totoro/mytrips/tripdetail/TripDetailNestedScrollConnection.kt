package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * A custom NestedScrollConnection to handle nested scrolling in the trip detail screen.
 * @param scrollState The ScrollState to track and update during scrolling.
 */
internal class TripDetailNestedScrollConnection (
    private val scrollState: ScrollState,
) : NestedScrollConnection {
    /**
     * Upward-drag deltas (y <= 0) go to the outer scroll state first, with the consumed amount
     * returned. Example: y = -30 with 20 consumed gives -20, leaving -10 for the page. Downward
     * deltas go straight to the page.
     */
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset = if (available.y > 0) Offset.Zero else Offset(
        x = 0f,
        y = -scrollState.dispatchRawDelta(-available.y),
    )
}
