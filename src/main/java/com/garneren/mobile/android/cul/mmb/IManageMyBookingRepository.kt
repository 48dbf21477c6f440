/*
 * Defines the contract for a booking repository. Callers watch a loading StateFlow and shared
 * streams of result steps and reservation events, and trigger refreshes of one reservation or of
 * the user's reservation list. Refreshes come in two kinds: Flow-returning variants that take an
 * id, and a variant that returns a UUID.
 */
package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import com.garneren.mobile.android.cul.mmb.event.OnReservationListEvent
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.UUID

interface IManageMyBookingRepository {
    /**
     * A StateFlow always holds a current value, so a new collector sees the latest loading state
     * at once.
     */
    fun observeLoading(): StateFlow<Boolean>
    fun observeResultSteps(): SharedFlow<ManageMyBookingResultStep>
    fun observeReservationListEvents(): SharedFlow<OnReservationListEvent>
    fun observeImportReservationEvents(): SharedFlow<OnImportReservationEvent>

    /**
     * The id default is evaluated per call, so leaving it out gives each invocation a fresh random
     * UUID.
     */
    fun performInvalidateReservationFlow(
        user: User,
        bookingCode: String,
        lastName: String,
        refresh: Boolean,
        externalId: String? = null,
        id: UUID = UUID.randomUUID(),
        topicList: List<ManageMyBookingTopics> = ManageMyBookingTopics.visibleTopics,
    ): Flow<ManageMyBookingResultStep.StepComplete>

    /**
     * Takes no id, unlike the flow variant, and hands a UUID back to the caller instead.
     */
    fun performInvalidateReservation(
        user: User,
        bookingCode: String,
        lastName: String,
        refresh: Boolean,
        externalId: String? = null,
        topicList: List<ManageMyBookingTopics> = ManageMyBookingTopics.visibleTopics
    ): UUID

    fun createReservationListId(user: User, forceRefresh: Boolean, preferTransient: Boolean): UUID

    fun performInvalidateReservationListFlow(
        user: User,
        forceRefresh: Boolean,
        preferTransient: Boolean,
        topicList: List<ManageMyBookingTopics> = ManageMyBookingTopics.visibleTopics,
        id: UUID = UUID.randomUUID()
    ): Flow<ManageMyBookingResultStep.StepComplete>

    /**
     * Suspending, so it must be called from a coroutine or another suspend function.
     */
    suspend fun updateReservation(reservation: Reservation)
}
