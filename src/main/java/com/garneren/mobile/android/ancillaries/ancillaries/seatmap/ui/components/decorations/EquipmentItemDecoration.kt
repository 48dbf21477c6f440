/*
 * Draws an equipment view over each visible seat map position the listener marks, as a
 * RecyclerView decoration painted beneath the items. For each such child, onDraw inflates a new
 * equipment layout and has the listener bind it. The layout is sized to the child's width and to
 * the child's height times the listener's row span, then drawn at the child's padded top-left
 * corner. With a row span above one, the drawing reaches down past the child over the rows below
 * it. No view is kept between frames.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapEquipmentBinding

class EquipmentItemDecoration(private val multipleEquipmentListener: MultipleEquipmentInterface) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        for (childIndex in 0 until parent.childCount) {
            val anchorView = parent.getChildAt(childIndex)
            val i = if (anchorView != null) parent.getChildAdapterPosition(anchorView) else RecyclerView.NO_POSITION

            // A child with no adapter position is skipped.
            if (i != RecyclerView.NO_POSITION && multipleEquipmentListener.hasEquipment(i) && anchorView != null) {
                val equipmentBinding = inflateEquipment(i, parent)
                // Example: a 100-pixel-high child with row span 3 offers 300 pixels of height
                // before the padding is taken off.
                measureAndLayout(anchorView, equipmentBinding, anchorView.width, anchorView.height * multipleEquipmentListener.getRowSpan(i))
                drawEquipment(canvas, equipmentBinding, anchorView)
            }
        }
    }

    private fun inflateEquipment(position: Int, parent: RecyclerView): View {
        return SmDefaultItemSeatmapEquipmentBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .apply { multipleEquipmentListener.bindEquipment(this, position) }
            .root
    }

    /**
     * Both sizes lose the anchor's padding, e.g. an 80 x 300 area with 4-pixel padding on every
     * side becomes an exactly 72 x 292 view.
     */
    private fun measureAndLayout(anchorView: View, child: View, availableWidth: Int, height: Int) {
        child.measure(
            View.MeasureSpec.makeMeasureSpec(availableWidth - anchorView.paddingLeft - anchorView.paddingRight, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height - anchorView.paddingTop - anchorView.paddingBottom, View.MeasureSpec.EXACTLY)
        )
        child.layout(
            0,
            0,
            availableWidth - anchorView.paddingLeft - anchorView.paddingRight,
            height - anchorView.paddingTop - anchorView.paddingBottom
        )
    }

    private fun drawEquipment(c: Canvas, view: View, anchorView: View) {
        c.save()
        // Offsetting by the anchor's left and top padding places the view inside the same padded
        // box it was sized to.
        c.translate(anchorView.x + anchorView.paddingLeft, anchorView.y + anchorView.paddingTop)
        view.draw(c)
        c.restore()
    }

    interface MultipleEquipmentInterface {
        fun hasEquipment(position: Int): Boolean
        fun bindEquipment(binding: SmDefaultItemSeatmapEquipmentBinding, position: Int)
        fun getRowSpan(position: Int): Int
    }
}
