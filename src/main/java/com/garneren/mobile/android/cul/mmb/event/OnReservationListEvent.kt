/*
 * Events for loading a list of reservations, keyed by a task id.
 */
package com.garneren.mobile.android.cul.mmb.event

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import java.util.UUID

sealed class OnReservationListEvent(
    val taskId: UUID,
) {

    /**
     * Unlike the import Start, this Start takes its id from the caller.
     */
    class Start(
        taskId: UUID,
    ) : OnReservationListEvent(taskId)

    class Success(
        taskId: UUID,
        val data: List<Reservation>,
    ) : OnReservationListEvent(taskId)

    class Failure(
        taskId: UUID,
        val exception: Exception,
    ) : OnReservationListEvent(taskId)
}
