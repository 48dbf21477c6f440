/*
 * Shows one image per ViewPager page and marks the current page by setting that image's drawable
 * level to 1, setting the previously marked image back to 0. setPager rebuilds the images, moves
 * the page change listener from any earlier pager to the new one and marks the starting page.
 * After that, each page selection updates currentPage and swaps the marked image.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.ViewPager
import com.garneren.mobile.android.ui.base.R
import kotlin.ranges.coerceAtMost

/**
 * A linear layout with image views within,
 * indicating selected and non selected states with a drawable level.
 * attach the page indicator to a view pager, by calling #setPager.
 *
 */
class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var selectedIndicator: ImageView? = null
    private var currentPage = 0
    private var attachedPager: ViewPager? = null
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            updateSelectedIndicator()
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    private fun updateSelectedIndicator() {
        // getChildAt returns null when currentPage is past the last image, for example page 7 with
        // maxIndicators 5, so no image is marked while the old one is still cleared.
        val currentIndicator = getChildAt(currentPage) as ImageView?
        currentIndicator?.drawable?.setLevel(1)

        val selectedIndicatorValue = selectedIndicator
        if (selectedIndicatorValue != null) {
            selectedIndicatorValue.drawable?.setLevel(0)
        }

        selectedIndicator = currentIndicator
    }

    fun setPager(pager: ViewPager, position: Int, @DrawableRes indicatorResource: Int = R.drawable.S1,
        /**Use this parameter to limit the page indicators to a specified value*/
                 maxIndicators: Int = Int.MAX_VALUE) {
        currentPage = position
        // The listener is removed from the previous pager so that its page changes no longer move
        // these indicators.
        attachedPager?.removeOnPageChangeListener(pageChangeListener)
        pager.addOnPageChangeListener(pageChangeListener)
        attachedPager = pager

        val margin = resources.getDimensionPixelSize(R.dimen.d)
        removeAllViews()

        // The old images were just removed, so the reference is dropped before the new ones are
        // built.
        selectedIndicator = null
        // The image count is the smaller of maxIndicators and the adapter count, or 0 without an
        // adapter. For example, 8 pages with the default limit give 8 images, and 8 pages with a
        // limit of 5 give 5.
        for (i in 0 until maxIndicators.coerceAtMost(pager.adapter?.count ?: 0)) {
            val indicator = ImageView(this.context).apply {
                setImageResource(indicatorResource)
            }
            this.addView(indicator)
            (indicator.layoutParams as LinearLayout.LayoutParams).apply {
                leftMargin = margin
                rightMargin = margin
            }
        }

        updateSelectedIndicator()
    }
}
