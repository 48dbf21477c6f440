/*
 * Progress states of a manage-my-booking run, each with a task id and optional booking code;
 * StepComplete names a topic and holds its exception or null.
 */
package com.garneren.mobile.android.cul.mmb.model

import java.util.UUID

sealed class ManageMyBookingResultStep(
    open val taskId: UUID,
    open val bookingCode: String? = null,
) {

    data class Start(
        override val taskId: UUID,
        override val bookingCode: String?,
    ) : ManageMyBookingResultStep(taskId, bookingCode)

    data class StepComplete(
        val topic: ManageMyBookingTopics,
        val exception: Exception?,
        override val taskId: UUID,
        override val bookingCode: String?,
    ) : ManageMyBookingResultStep(taskId, bookingCode)

    data class Complete(
        override val taskId: UUID,
        override val bookingCode: String?,
    ) : ManageMyBookingResultStep(taskId, bookingCode)

    /**
     * Idle's random id is fixed once the object is initialized; bookingCode defaults to null.
     */
    object Idle : ManageMyBookingResultStep(taskId = UUID.randomUUID())
}
