package com.tornetec.android.totoro.util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class CommonNestedScrollConnection(
    private val scrollState: LazyListState,
) : NestedScrollConnection {
    /**
     * Consumes nothing once the last item ends at or before the viewport end;
     * otherwise reports the available horizontal offset as consumed.
     * */
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // An empty list gives null, and null == true is false, so horizontal scroll is still
        // consumed.
        if (scrollState.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                // True at the very end. For example, with viewport end 1000 and item size 200, the
                // last item must sit at offset 800 or less.
                it.index == scrollState.layoutInfo.totalItemsCount - 1 && it.offset + it.size <= scrollState.layoutInfo.viewportEndOffset
            } == true) {
            return Offset.Zero
        } else {
            // Only x is claimed, so leftover vertical scroll still reaches the parent.
            return Offset(available.x, 0f)
        }
    }
}
