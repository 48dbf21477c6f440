/*
 * Wraps SeatMapActivity as a passenger-selection callback. Invoking it, or calling
 * onPassengerSelected directly, hands the chosen passenger to the activity's onPassengerSelected.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger

internal class SeatMapActivityPassengerSelector(private val activity: SeatMapActivity) : (SeatmapPassenger) -> Unit {
    override fun invoke(it: SeatmapPassenger) {
        onPassengerSelected(it)
    }

    fun onPassengerSelected(it: SeatmapPassenger) {
        activity.onPassengerSelected(it)
    }
}
