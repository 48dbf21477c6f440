package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import android.view.ViewTreeObserver
import android.widget.LinearLayout

/**
 * A [ViewTreeObserver.OnPreDrawListener] that adjusts the position of the legend layout
 * within the seat map screen, taking the current legend offset into account.
 *
 * @param layout The [LinearLayout] containing the seat map legend.
 * @param activity The [SeatMapActivity] holding the legend.
 */
internal class LegendPositionPreDrawListener(
    private val layout: LinearLayout,
    private val activity: SeatMapActivity
) : ViewTreeObserver.OnPreDrawListener {

    /**
     * This method is called when the view is about to be drawn. It adjusts the position of the legend
     * within the seat map screen to account for any changes in layout or positioning.
     *
     * @return true to allow the view to be drawn.
     */
    override fun onPreDraw(): Boolean {
        // Unregistering first makes this run once per registration.
        layout.viewTreeObserver.removeOnPreDrawListener(this)
       // Adds the measured position, e.g. legendY 0 and layout.y 900 give 900.
       activity.legendY += layout.y
        // A zero offset means the footer has not been measured yet; the footer listener applies
        // the shift then.
        if (activity.legendOffset != 0f) {
            if (activity.perksFooterY != activity.legendOffset ) {
                activity.perksFooterY = activity.legendOffset
                activity.legendY -= activity.legendOffset
                activity.activityBinding.legendLayout.animate().y(activity.legendY).setStartDelay(500).start()
            }
        }
        return true
    }
}
