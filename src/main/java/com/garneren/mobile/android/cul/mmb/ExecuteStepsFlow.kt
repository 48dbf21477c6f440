/*
 * Wraps a source flow of execution results so that collecting it yields completion events,
 * building a converting collector per collect call and running the conversion lazily.
 */
package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that adapts execution results to [ManageMyBookingResultStep.StepComplete] events.
 */
class ExecuteStepsFlow(private val source: Flow<ManageMyBookingRepository.StepExecutionEnded>, private val requestId: UUID, private val reservationId: ReservationIdentifier?) : Flow<ManageMyBookingResultStep.StepComplete> {
    override suspend fun collect(collector: FlowCollector<ManageMyBookingResultStep.StepComplete>) {
        val iterator = ExecuteStepsCollector(collector, requestId, reservationId)
        // Suspends until the source completes, passing events downstream in source order.
        source.collect(iterator)
    }
}
