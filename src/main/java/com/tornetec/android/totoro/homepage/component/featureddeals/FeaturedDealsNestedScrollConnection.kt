package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * A NestedScrollConnection that consumes the remaining horizontal scroll of a LazyRow,
 * unless all of its items are fully visible (first item at start and last item at end).
 *
 * @property scrollState The state of the LazyRow to monitor.
 */
public class FeaturedDealsNestedScrollConnection(
    private val scrollState: LazyListState
) : NestedScrollConnection {

    public override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val layoutInfo: LazyListLayoutInfo = scrollState.layoutInfo
        val firstItem = layoutInfo.visibleItemsInfo.firstOrNull()
        val lastItem = layoutInfo.visibleItemsInfo.lastOrNull()

        val isAtStart: Boolean = firstItem != null &&
            firstItem.index == 0 &&
            firstItem.offset == 0

        // The last item must end at or before the viewport end. With viewportEndOffset 1000 and size
        // 300, its offset must be at most 700.
        val isAtEnd: Boolean = lastItem != null &&
            lastItem.index == layoutInfo.totalItemsCount - 1 &&
            lastItem.offset + lastItem.size <= layoutInfo.viewportEndOffset

        // Leftover horizontal scroll passes on only when the first item sits flush at the start
        // and the last ends within the viewport, meaning every item fits. An empty row counts as not
        // at the start, so it still consumes the scroll.
        if (!isAtStart || !isAtEnd) {
            // Consume the remaining horizontal scroll while the row can still be scrolled
            return Offset(x = available.x, y = 0f)
        }

        return Offset.Zero
    }
}
