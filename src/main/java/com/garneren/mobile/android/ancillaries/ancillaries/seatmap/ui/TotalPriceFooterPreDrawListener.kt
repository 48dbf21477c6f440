package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.TotalPriceFooter

/**
 * A [ViewTreeObserver.OnPreDrawListener] that updates the position of the total price footer
 * once the view is about to be drawn. It places the footer at the bottom of the content layout,
 * shows it and moves the legend and the bottom layout above it.
 *
 * @param footer The [TotalPriceFooter] view to be positioned.
 * @param activity The [SeatMapActivity] holding the footer.
 */
internal class TotalPriceFooterPreDrawListener(
    private val footer: TotalPriceFooter,
    private val activity: SeatMapActivity
) : ViewTreeObserver.OnPreDrawListener {

    /**
     * Repositions the footer to be aligned at the bottom of the screen.
     *
     * @return true to allow drawing to continue.
     */
    override fun onPreDraw(): Boolean {
        // Unregistering first makes this run once per registration, so later layout passes don't
        // move the footer again.
        footer.viewTreeObserver.removeOnPreDrawListener(this)
        footer.y = activity.activityBinding.contentLayout.height.toFloat()
        // The resting top edge of the footer, e.g. content height 1000 and footer height 120 give
        // 880.
        activity.totalPriceY = footer.y - footer.height
        footer.isVisible = true
        activity.legendOffset = footer.height.toFloat()
        // A zero legendY means the legend has not been positioned yet; its own listener applies
        // the offset later.
        if (activity.legendY != 0f) {
            // perksFooterY records the offset already applied, so the legend is shifted only once
            // by whichever listener runs second.
            if (activity.legendOffset != activity.perksFooterY) {
                activity.perksFooterY = activity.legendOffset
                activity.legendY -= footer.height.toFloat()
                activity.activityBinding.legendLayout.animate().y(activity.legendY).setStartDelay(500).start()
            }
        }
        activity.activityBinding.bottomLayout.animate().y(activity.totalPriceY).setStartDelay(500).start()
        return true
    }
}
