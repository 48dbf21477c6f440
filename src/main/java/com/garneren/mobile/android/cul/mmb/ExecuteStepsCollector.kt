/*
 * Turns each step execution result into a completion event tagged with the request ID and booking
 * code fixed at construction, then forwards it at once to the wrapped collector.
 */
package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector that wraps each [ManageMyBookingRepository.StepExecutionEnded] result into a
 * [ManageMyBookingResultStep.StepComplete] before forwarding it to the downstream collector.
 */
class ExecuteStepsCollector(private val collector : FlowCollector<ManageMyBookingResultStep.StepComplete>, private val requestId : UUID, private val reservationId: ReservationIdentifier?) : FlowCollector<ManageMyBookingRepository.StepExecutionEnded> {
    override suspend fun emit(value: ManageMyBookingRepository.StepExecutionEnded) {
        // Booking code is null when no reservation identifier was given; topic and exception pass
        // through unchanged.
        val manageMyBookingResultStep = ManageMyBookingResultStep.StepComplete(value.topic, value.exception, requestId, reservationId?.bookingCode)
        collector.emit(manageMyBookingResultStep)
    }
}
