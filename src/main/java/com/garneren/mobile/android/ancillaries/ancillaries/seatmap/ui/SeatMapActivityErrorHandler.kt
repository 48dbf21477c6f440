/*
 * Wraps SeatMapActivity as an exception callback, and invoking it passes each error straight to
 * the activity's onError.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

internal class SeatMapActivityErrorHandler(private val activity: SeatMapActivity) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        onError(error)
    }

    fun onError(error: Exception) {
        activity.onError(error)
    }
}
