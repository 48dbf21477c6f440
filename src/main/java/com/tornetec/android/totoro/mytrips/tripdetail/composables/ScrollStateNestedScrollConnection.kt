package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * A [NestedScrollConnection] implementation that allows integrating a [ScrollState]
 * into a Compose layout's nested scroll system.
 *
 * This connection listens to scroll events (via [onPreScroll]) and forwards upward scroll
 * offsets to the underlying [ScrollState] before the child gets them.
 *
 * @param scrollState The [ScrollState] of the parent scrollable column.
 */
class ScrollStateNestedScrollConnection(
    private val scrollState: ScrollState
) : NestedScrollConnection {

    /**
     * Called before the child consumes any scroll.
     *
     * A positive vertical delta is left untouched; otherwise the vertical delta is dispatched to
     * the [scrollState] and the part it consumed is reported back.
     *
     * @param available The scroll delta available for pre-scroll.
     * @param source The source of the scroll event (e.g., touch or mouse).
     * @return The consumed scroll amount.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // A positive y is left entirely to the child, so the child scrolls back before the column
        // does.
        if (available.y > 0f) return Offset.Zero
        // Nested-scroll deltas have the opposite sign to ScrollState, hence the double negation.
        // For example, with y = -30 and 10 px of room left, -10 is consumed and -20 passes on. The
        // x delta is never consumed.
        return Offset(0f, -scrollState.dispatchRawDelta(-available.y))
    }
}
