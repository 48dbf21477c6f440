package com.tornetec.android.totoro.ui.decoration

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A generic implementation that draws a sticky header for a RecyclerView.
 *
 * @property stickyHeaderListener The listener for providing information about the header views
 */
class HeaderItemDecoration(
    private val stickyHeaderListener: StickyHeaderInterface,
) : RecyclerView.ItemDecoration() {

    private var scrollOffset = 0
    private var stickyPosition: Int = -1

    private lateinit var currentHeader: View

    /**
     * The header is drawn only when a child sits at the header's bottom edge; if findChildAtY
     * finds no child there, nothing is drawn.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        val view = if (scrollOffset == 0) {
            parent.getChildAt(0)
        } else {
            parent.findChildViewUnder(0F, scrollOffset.toFloat())
        }

        // Positions that are NO_POSITION or have no header stop here, so getHeaderView always
        // receives a real header position.
        view?.let { childView ->
            parent.getChildAdapterPosition(childView).takeIf { position ->
                (position != RecyclerView.NO_POSITION) && (stickyHeaderListener.getHeaderPosition(position) != RecyclerView.NO_POSITION)
            }?.let { position ->
                currentHeader = getHeaderView(position, parent)
                // Layout must come before reading bottom, since the header is never attached to
                // the RecyclerView and has no size until it is laid out.
                layoutHeader(parent, currentHeader)
                val headerEdge = currentHeader.bottom
                val nextChild = findChildAtY(parent, headerEdge)
                nextChild?.let {
                    // Next item is a sticky header, so the current one is pushed up instead of
                    // drawn at the top.
                    if (stickyHeaderListener.isStickyHeader(parent.getChildAdapterPosition(nextChild))) {
                        drawPinnedHeader(canvas, currentHeader, nextChild)
                    } else {
                        drawHeader(canvas, currentHeader)
                    }
                }
            }
        }
    }

    /**
     * Returns the first child whose span holds y, top inclusive and bottom exclusive; null on an
     * empty list or a gap.
     */
    private fun findChildAtY(recyclerView: RecyclerView, y: Int): View? {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            if (child.bottom > y && child.top <= y) {
                return child
            }
        }
        return null
    }

    /**
     * A new header is inflated and bound when scrollOffset is 0 or the header position changed;
     * stickyPosition records which one is bound.
     */
    private fun getHeaderView(position: Int, parent: RecyclerView): View {
        val headerPosition = stickyHeaderListener.getHeaderPosition(position)
        if ((scrollOffset == 0) || (headerPosition != stickyPosition)) {
            val layoutRes = stickyHeaderListener.getHeaderLayoutRes(headerPosition)
            // Inflating with parent but attachToRoot false gives the header layout params, which
            // layoutHeader reads.
            val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            stickyHeaderListener.bindHeader(view, headerPosition)
            stickyPosition = headerPosition
            return view
        }

        // onHeaderChanged receives the position one past the current header.
        val newHeaderPosition = headerPosition + 1
        stickyHeaderListener.onHeaderChanged(newHeaderPosition, currentHeader)
        return currentHeader
    }

    private fun drawHeader(canvas: Canvas, header: View) {
        canvas.save()
        canvas.translate(0F, 0F)
        header.draw(canvas)
        canvas.restore()
    }

    /**
     * nextHeader.top is at most header.height here, because findChildAtY picked it at the header's
     * bottom edge, so the shift is zero or upward. Example: height 48, next top 30 translates by
     * -18px.
     */
    private fun drawPinnedHeader(canvas: Canvas, header: View, nextHeader: View) {
        canvas.save()
        val pushDistance = (nextHeader.top - header.height).toFloat()
        canvas.translate(0F, pushDistance)
        header.draw(canvas)
        canvas.restore()
    }

    /**
     * Width follows the parent's width less its horizontal padding; height is UNSPECIFIED so the
     * header takes its natural height.
     */
    private fun layoutHeader(parent: RecyclerView, header: View) {
        val layoutParams = header.layoutParams
        val widthSpec: Int =
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec: Int =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingStart + parent.paddingEnd,
            layoutParams.width
        )
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            layoutParams.height
        )

        header.measure(childWidthSpec, childHeightSpec)
        // Placed at (0, 0) so bottom equals measured height, which is the y probed for the next
        // child.
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    /**
     * Provides information about the header views.
     */
    interface StickyHeaderInterface {
        /**
         * Returns the header position for a given adapter position.
         *
         * @param itemPosition Adapter position.
         *
         * @return The header position for the given adapter position or RecyclerView.NO_POSITION if this position does not have an attached header.
         */
        fun getHeaderPosition(itemPosition: Int): Int

        /**
         * Returns the resource layout ID for a header view.
         *
         * @param headerPosition The position of the header.
         *
         * @return The resource layout ID for the header view.
         */
        fun getHeaderLayoutRes(headerPosition: Int): Int

        /**
         * Binds the contents of the view.
         *
         * @param headerView     The view to bind the data to.
         * @param headerPosition The position of the data in the list.
         */
        fun bindHeader(headerView: View, headerPosition: Int)

        /**
         * Checks whether the header at the given position should attach to the view at the top.
         *
         * @param itemPosition The position of the item in the list.
         *
         * @return Whether the header should attach to the view at the top.
         */
        fun isStickyHeader(itemPosition: Int): Boolean

        /**
         * Notifies when a header view changes.
         *
         * @param newHeaderPosition The position of the new header view.
         * @param headerView        The updated header view.
         */
        fun onHeaderChanged(newHeaderPosition: Int, headerView: View) {}
    }
}
