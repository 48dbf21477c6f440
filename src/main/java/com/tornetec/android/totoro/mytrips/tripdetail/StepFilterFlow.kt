package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom flow that filters trip steps to only include those belonging to this booking.
 *
 * Steps without a bookingCode always pass through.
 */
class StepFilterFlow(
    private val flow: Flow<ManageMyBookingResultStep>,
    private val viewModel: TripDetailViewModel
) : Flow<ManageMyBookingResultStep> {
    /**
     * Each collection wraps the downstream collector, so filtering applies per collector rather
     * than to the source flow.
     */
    override suspend fun collect(collector: FlowCollector<ManageMyBookingResultStep>) {
        flow.collect(StepFilterCollector(collector, viewModel))
    }
}
