/*
 * Events for importing one reservation, each carrying a task id that links them.
 */
package com.garneren.mobile.android.cul.mmb.event

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import java.util.UUID

sealed class OnImportReservationEvent(
    val taskId: UUID,
) {

    /**
     * Mints a random id; Success and Failure receive theirs from callers.
     */
    class Start : OnImportReservationEvent(UUID.randomUUID())

    class Success(
        taskId: UUID,
        val data: Reservation,
    ) : OnImportReservationEvent(taskId)

    class Failure(
        taskId: UUID,
        val exception: Exception,
    ) : OnImportReservationEvent(taskId)
}
