/*
 * Draws left and right wing views beside the seat map positions the listener marks, as a
 * RecyclerView decoration. At most one view per side is inflated and sized from the listener's
 * wing size and the row height. That view is then drawn for every marked child on that side. The
 * cache is tied to the adapter's item count, which onDraw checks on each pass before drawing.
 * Horizontal placement follows isRightWing, and the wing is lifted by a number of rows when the
 * listener reports a vertical offset.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapWingBinding

class WingsItemDecoration(
    private val wingsListener: WingsItemInterface
) : RecyclerView.ItemDecoration() {

    /**
     * One cached wing view per side, reused for every marked position on that side until the item
     * count changes.
     */
    private var rightWingView: View? = null
    private var leftWingView: View? = null
    /**
     * Item count from the previous onDraw pass, compared with the current one to decide whether
     * the cached wings are dropped.
     */
    private var lastItemCount: Int = 0

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val itemCount = parent.adapter?.itemCount ?: 0

        // The cached wings are dropped whenever the item count changes, so they get inflated and measured again
        if (itemCount != lastItemCount) {
            leftWingView = null
            rightWingView = null
        }
        lastItemCount = itemCount

        for (index in 0 until parent.childCount) {
            val anchorView = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(anchorView)

            if (position != RecyclerView.NO_POSITION && wingsListener.hasWing(position) && anchorView != null) {
                val isRightWing = wingsListener.isRightWing(position)
                // A missing cached view means a new inflate, and only that case reaches the sizing
                // step below.
                val wingView = when {
                    isRightWing -> rightWingView ?: inflateWing(parent).root
                    else -> leftWingView ?: inflateWing(parent).root
                }

                // A wing is measured only once, before it gets cached
                if ((isRightWing && rightWingView == null) || (!isRightWing && leftWingView == null)) {
                    // Used as a (width, height) pair, either part possibly null; the sizes come
                    // from whichever marked position first needs that side after the cache was
                    // cleared.
                    val size = wingsListener.getWingSize(view = wingView, position = position)
                    val scaleFactor = 0.55

                    // Row height times row count; when offset or stretched, the count is raised to
                    // at least getRowCount(), e.g. 100-pixel rows with 1 item row and 3 total rows
                    // give 300.
                    val glbHeight = (anchorView.height *
                            if (wingsListener.isVerticallyOffset() || wingsListener.isStretched()) {
                                wingsListener.getItemRows(position).coerceAtLeast(wingsListener.getRowCount())
                            } else {
                                wingsListener.getItemRows(position)
                            })

                    // Example: a glbHeight of 200 divided by 0.55 is 363.6, truncated to 363.
                    val scaledHeight = (glbHeight / scaleFactor).toInt()
                    // Width is scaled by the same ratio as the height so the wing keeps its
                    // proportions, e.g. size (50, 121) with height 363 gives scale 3.0 and width
                    // 150; a null height keeps scale 1 and a null width yields -1.
                    val scale = (size.second?.let { scaledHeight.toFloat() / it } ?: 1f)
                    val scaledWidth = (size.first?.times(scale) ?: -1f)

                    measureAndLayout(parent, wingView, width = scaledWidth.toInt(), height = scaledHeight)
                    if (isRightWing) {
                        rightWingView = wingView
                    } else {
                        leftWingView = wingView
                    }
                }

                drawWing(canvas, wingView, anchorView, position)
            }
        }
    }

    private fun inflateWing(parent: RecyclerView): SmDefaultItemSeatmapWingBinding {
        return SmDefaultItemSeatmapWingBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
    }

    /**
     * Measuring uses the RecyclerView's size and the wing's layout params, while the bounds set by
     * layout come from the computed width and height.
     */
    private fun measureAndLayout(parent: RecyclerView, child: View, width: Int, height: Int) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.EXACTLY)
        child.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingStart + parent.paddingEnd, child.layoutParams.width),
            ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, child.layoutParams.height)
        )
        child.layout(0, 0, width, height)
    }

    private fun drawWing(c: Canvas, view: View, anchorView: View, position: Int) {
        c.save()
        // With a vertical offset the wing moves up by the rows this position lacks from
        // getRowCount(), never down, e.g. 3 rows, 1 item row and 100-pixel rows at y 500 give top
        // 300.
        val top = when {
            wingsListener.isVerticallyOffset() ->
                anchorView.y - (wingsListener.getRowCount() -
                        wingsListener.getItemRows(position))
                    .coerceAtLeast(0) * anchorView.height
            else -> anchorView.y
        }
        // Right wings start at the child's right edge, and left wings end at its left edge.
        val left = if (wingsListener.isRightWing(position)) anchorView.x + anchorView.width else anchorView.x - view.width
        c.translate(left, top)
        view.draw(c)
        c.restore()
    }

    interface WingsItemInterface {
        fun isRightWing(position: Int): Boolean
        fun getRowCount(): Int
        fun hasWing(position: Int): Boolean
        fun getWingSize(view: View, position: Int): Pair<Int?, Int?>
        fun isStretched(): Boolean
        fun isVerticallyOffset(): Boolean
        fun getItemRows(position: Int): Int
    }
}
