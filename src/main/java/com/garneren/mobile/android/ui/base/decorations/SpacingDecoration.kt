/*
 * Supplies per-item offsets for a RecyclerView, but only when its layout manager is a
 * LinearLayoutManager; any other manager leaves every offset at zero. Horizontal lists put
 * leftSpacing before the first item only and rightSpacing after each item. Vertical lists put left
 * and right spacing on every row. Their top and bottom spacing is special for the first and last
 * positions, and otherwise comes from the optional callback, falling back to the fixed values.
 */
package com.garneren.mobile.android.ui.base.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    private val leftSpacing: Int = 0,
    private val topSpacing: Int = 0,
    private val rightSpacing: Int = 0,
    private val bottomSpacing: Int = 0,
    private val firstItemTopSpacing: Int = 0,
    private val lastItemBottomSpacing: Int = 0,
    private val spacingInterface: SpacingInterface? = null
) : RecyclerView.ItemDecoration() {

    /**
     * Returning null from either method means "use the fixed topSpacing or bottomSpacing for this
     * position".
     */
    interface SpacingInterface {
        fun getTopSpacing(position: Int): Int? = null
        fun getBottomSpacing(position: Int): Int? = null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
                if (position == 0) {
                    outRect.left = leftSpacing
                }
                outRect.right = rightSpacing
            } else {
                // additional case for first item that may require extra spacing
                outRect.top = if (position == 0) {
                    firstItemTopSpacing
                } else {
                    // With topSpacing 8 and a callback that returns 16 for position 3, row 3 gets
                    // 16 on top. If the callback returns null, or none is set, it gets 8.
                    spacingInterface?.getTopSpacing(position) ?: topSpacing
                }
                outRect.left = leftSpacing
                outRect.right = rightSpacing
                // additional case for last item that may require extra spacing
                if (position == parent.adapter!!.itemCount - 1) {
                    // In a one-item list, position 0 gets both firstItemTopSpacing on top and
                    // lastItemBottomSpacing below.
                    outRect.bottom = lastItemBottomSpacing
                } else {
                    outRect.bottom = spacingInterface?.getBottomSpacing(position) ?: bottomSpacing
                }
            }
        }
    }
}
