package com.tornetec.android.totoro.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spaceInPx] between the items of a vertical list. The space above the first item and
 * below the last one is only added when [showTopMargin] and [showBottomMargin] ask for it.
 */
class StandardVerticalSpaceItemDecoration(
    @Px private val spaceInPx: Int,
    private val showTopMargin: Boolean,
    private val showBottomMargin: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lastPosition = state.itemCount - 1
        if (position == 0 && showTopMargin) {
            outRect.top = spaceInPx
        }
        outRect.bottom = if (position < lastPosition || showBottomMargin) spaceInPx else 0
    }
}
