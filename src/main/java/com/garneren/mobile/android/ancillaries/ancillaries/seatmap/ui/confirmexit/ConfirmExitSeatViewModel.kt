/*
 * Forwards exit-row seat screen events to SeatMapEventTracking and tags each event with the
 * checkout flow given at construction.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.confirmexit

import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.SeatMapButtonAction
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow

internal class ConfirmExitSeatViewModel constructor(
    private val entry: AnalyticsCheckoutFlow,
    private val seatMapEventTracking: SeatMapEventTracking
): ViewModel() {

    /**
     * The activity calls this on each button tap, just before it finishes.
     */
    fun sendButtonAction(action: SeatMapButtonAction) {
        seatMapEventTracking.trackEmergencyExitSeatButton(
            entry,
            action
        )
    }

    fun trackScreenView() {
        seatMapEventTracking.trackEmergencyExitSeatScreen(
            entry
        )
    }
}
