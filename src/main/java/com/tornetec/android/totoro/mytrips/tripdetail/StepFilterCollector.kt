/*
 * Forwards manage-my-booking result steps downstream only when they belong to the view model's
 * current booking.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import kotlinx.coroutines.flow.FlowCollector

class StepFilterCollector(
    private val collector: FlowCollector<ManageMyBookingResultStep>,
    private val viewModel: TripDetailViewModel
) : FlowCollector<ManageMyBookingResultStep> {
    override suspend fun emit(value: ManageMyBookingResultStep) {
        // A step whose bookingCode is null is always forwarded.
        val shouldEmit = value.bookingCode == null || value.bookingCode == viewModel.bookingCode
        if (shouldEmit) {
            collector.emit(value)
        }
    }
}
