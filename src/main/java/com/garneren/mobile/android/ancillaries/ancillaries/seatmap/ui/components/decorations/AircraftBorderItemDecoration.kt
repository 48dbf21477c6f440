/*
 * Draws a border view beside each visible seat map item the listener flags, as a RecyclerView
 * decoration painted beneath the items. For each such child, onDraw inflates a new border layout
 * and has the listener bind it. It then measures and lays the layout out against the RecyclerView
 * and draws it shifted sideways next to the child. Nothing is kept between frames, and the
 * listener's answers for a position decide whether a border appears and on which side.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapAircraftBorderBinding

class AircraftBorderItemDecoration(
    private val borderListener: BorderAircraftItemInterface
) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        for (index in 0 until parent.childCount) {
            val anchorView = parent.getChildAt(index) ?: continue
            val position = parent.getChildAdapterPosition(anchorView)

            // A child with no adapter position is skipped.
            if (position != RecyclerView.NO_POSITION && borderListener.hasBorder(position)) {
                val benchBinding = inflateBorder(position, parent)
                measureAndLayout(parent, benchBinding)
                drawBorder(canvas, benchBinding, anchorView, position)
            }
        }
    }

    /**
     * Binding happens before measuring, so whatever the listener sets on the layout counts toward
     * its measured width.
     */
    private fun inflateBorder(position: Int, parent: RecyclerView): View {
        return SmDefaultItemSeatmapAircraftBorderBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .apply { borderListener.bindBorder(this, position) }
            .root
    }

    private fun measureAndLayout(parent: RecyclerView, child: View) {
        child.measure(
            ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                parent.paddingStart + parent.paddingEnd,
                child.layoutParams.width
            ),
            parent.height
        )
        // Laid out from the top with the full RecyclerView height; only the width comes from
        // measuring.
        child.layout(0, 0, child.measuredWidth, parent.height)
    }

    private fun drawBorder(c: Canvas, view: View, anchorView: View, position: Int) {
        c.save()
        // A right-aligned border starts at the child's right edge, otherwise it ends at the
        // child's left edge, e.g. child x 200 with a 40-pixel-wide border gives left 160.
        val left = if (borderListener.isRightAligned(position)) anchorView.x + anchorView.width else anchorView.x - view.width
        c.translate(left, 0f)
        view.draw(c)
        c.restore()
    }

    interface BorderAircraftItemInterface {
        fun hasBorder(position: Int): Boolean
        fun isRightAligned(position: Int): Boolean
        fun bindBorder(binding: SmDefaultItemSeatmapAircraftBorderBinding, position: Int)
    }
}
