package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapEquipmentBinding

/**
 * Draws one equipment view over each flagged child, stretched down across the rows the item spans.
 */
class EquipmentItemDecoration(private val multipleEquipmentListener: MultipleEquipmentInterface) : RecyclerView.ItemDecoration() {

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        for (i in 0 until (parent.adapter?.itemCount ?: 0)) {
            val anchorView = parent.getChildAt(i)

            // A position with no child at that index gives a null anchor and is skipped.
            if (multipleEquipmentListener.hasEquipment(i) && anchorView != null) {
                val equipmentBinding = inflateEquipment(i, parent)
                // The height covers every spanned row. For example, anchor height 40 with a row
                // span of 3 gives 120.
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

    private fun measureAndLayout(anchorView: View, child: View, availableWidth: Int, height: Int) {
        child.measure(availableWidth, height)
        child.layout(
            0,
            0,
            availableWidth - anchorView.paddingLeft - anchorView.paddingRight,
            height - anchorView.paddingLeft - anchorView.paddingRight
        )
    }

    private fun drawEquipment(c: Canvas, view: View, anchorView: View) {
        c.save()
        // Offset by the anchor's left and top padding so the view starts inside the anchor's
        // padded area, not at its outer edge.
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
