/*
 * Paints a coloured strip with a right-aligned label behind a list row while the user swipes it
 * left, then hands off to the default swipe drawing. Only left swipes are enabled and
 * drag-to-reorder is refused. What happens once a swipe completes is left to subclasses, which
 * must implement onSwiped.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ui.base.R

abstract class SwipeToDeleteCallback(
    private val context: Context,
    private val backgroundText: String,
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.swipe_to_delete_background))
    private val textPaint = TextPaint()
    private val textSize = context.resources.getDimension(R.dimen.swipe_to_delete_text_size)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        userPositionX: Float,
        userPositionY: Float,
        mode: Int,
        wasCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView

        // During a left swipe userPositionX is negative, so the strip spans from the row's right
        // edge back by the swipe distance. For example, right 1080 and dX -300 give a strip from
        // 780 to 1080, and dX 0 gives zero width.
        background.setBounds(
            itemView.right + userPositionX.toInt(),
            itemView.top,
            itemView.right,
            itemView.bottom
        )
        background.draw(canvas)
        textPaint.textSize = textSize
        textPaint.color = ContextCompat.getColor(context, R.color.swipe_to_delete_text)
        textPaint.typeface = Typeface.SANS_SERIF

        val textWidth = textPaint.measureText(backgroundText)

        // Right-aligns the label so it ends one margin before the row's right edge, independent of
        // swipe distance, so it is uncovered as the row slides away.
        val x = itemView.right.toFloat() - textWidth - context.resources.getDimension(R.dimen.swipe_to_delete_text_margin)
        // The baseline sits half a text size below the row's vertical middle, which roughly
        // centres the glyphs. For example, top 0, bottom 200 and size 40 give a baseline at 120.
        val y = (itemView.top + (itemView.bottom - itemView.top) / 2.0 + textPaint.textSize / 2).toFloat()

        canvas.drawText(backgroundText, x, y, textPaint)

        // The superclass call applies the swipe offset to the row itself, after the strip and
        // label are drawn.
        super.onChildDraw(
            canvas,
            recyclerView,
            viewHolder,
            userPositionX,
            userPositionY,
            mode,
            wasCurrentlyActive
        )
    }

}
