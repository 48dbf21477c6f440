/*
 * Draws a line drawable below each visible RecyclerView child except the last. Each line is inset
 * on both sides by the parent padding plus a horizontal padding that callers can change after
 * construction.
 */
package com.tornetec.android.totoro.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.gomobile.klm.R

class SimpleDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = ContextCompat.getDrawable(context, R.drawable.line_divider)

    @Px
    private var horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.aero_padding_xl)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + horizontalPadding
        val right = parent.width - parent.paddingRight - horizontalPadding
        // The loop stops at childCount - 1, so no divider follows the last visible child, and with
        // zero or one child nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts just past the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }

    /**
     * The new value is used on the next onDrawOver call; this method does not request a redraw.
     */
    fun setHorizontalPadding(@Px horizontalPadding: Int) {
        this.horizontalPadding = horizontalPadding
    }
}
