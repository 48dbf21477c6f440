package com.garneren.mobile.android.cul.mmb.event

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingPhase
import java.util.UUID

/**
 * taskId links the Start, PhaseCompleted and Complete events of one fetch. Idle's id is drawn
 * once, when the object is initialised, and never changes.
 */
sealed class OnRetrieveAllDataForReservationListEvent(val taskId: UUID) {
    /**
     * Event sent when data fetching start.
     */
    class Start(taskId: UUID) : OnRetrieveAllDataForReservationListEvent(taskId)

    /**
     * Define if phase is step 1, 2, or 3 and so on.
     */
    class PhaseCompleted(taskId: UUID, val phase: ManageMyBookingPhase) :
        OnRetrieveAllDataForReservationListEvent(taskId)

    /**
     * Event sent when all data fetching finished.
     */
    class Complete(taskId: UUID) : OnRetrieveAllDataForReservationListEvent(taskId)

    /**
     * Idle event.
     */
    object Idle : OnRetrieveAllDataForReservationListEvent(UUID.randomUUID())
}
