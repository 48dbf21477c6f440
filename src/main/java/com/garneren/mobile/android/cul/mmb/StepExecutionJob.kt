package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.session.model.User
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.UUID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ProducerScope

/**
 * Runs one booking step once the steps it depends on have finished, then sends its result to the
 * channel.
 */
class StepExecutionJob(
    private val step: ManageMyBookingStep,
    private val channel: ProducerScope<ManageMyBookingRepository.StepExecutionEnded>,
    private val repository: ManageMyBookingRepository,
    private val reservationId : ReservationIdentifier?,
    private val user: User,
    private val forceRefresh: Boolean,
    private val historical: Boolean,
    private val requestId : UUID,
    private val jobsMap : Map<ManageMyBookingTopics, Deferred<Unit>>
) {
    suspend fun execute() {
        // Dependencies with no entry in jobsMap are skipped and do not block. If an awaited
        // dependency fails, awaitAll throws and this step sends nothing.
        try {
            // Await dependencies
            step.dependencies.mapNotNull { jobsMap[it] }.awaitAll()
            val bookingCode = reservationId?.bookingCode
            val execution =  execution(bookingCode)

            channel.send(execution)
        } catch (e: Exception) {
            // Any exception here is recorded and swallowed, so no result is sent for this step.
            // That covers a failed dependency, a repository call or the send.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Executes the repository action associated with the step's topic and returns its `StepExecutionEnded` result.
     *
     * - RESERVATION: calls [executeReservationStep] with the reservation, user, refresh and historical flags
     * - CHECKINGROUPS: calls [executeCheckinGroupsStep] with the refresh flag and the step's GDF flag
     * - All other known topics delegate to their respective methods ([executeFlightStatusStep], [executeDeliveryOptionsBpStep],
     *   [executeAncillariesStep], [executeNbaStep], [executeBagTrackingStep], [executeReservationNotificationsStep],
     *   [executeReservationCalendarStep], [executeReservationAlarmStep]).
     * - Unknown topics short-circuit with a default `StepExecutionEnded(step.topic)`.
     *
     * @param bookingCode The booking code of the reservation, if any
     * @return A `StepExecutionEnded` representing the outcome of this step
     */
    private suspend fun execution(bookingCode: String?): ManageMyBookingRepository.StepExecutionEnded {
        return when (step.topic) {
            ManageMyBookingTopics.RESERVATION -> {
                // takeIf turns false into null, so only true is passed as a Boolean. NBA does the
                // same, while the other steps receive the plain flag.
                repository.executeReservationStep(reservationId,user, forceRefresh.takeIf { it }, historical, requestId)
            }
            ManageMyBookingTopics.CHECKINGROUPS -> {
                repository.executeCheckinGroupsStep(bookingCode, forceRefresh, step.gdfFlow)
            }
            ManageMyBookingTopics.FLIGHT_STATUS -> repository.executeFlightStatusStep(bookingCode)
            ManageMyBookingTopics.DELIVERY_OPTIONS_BP -> repository.executeDeliveryOptionsBpStep(bookingCode)
            ManageMyBookingTopics.ANCILLARIES -> repository.executeAncillariesStep(bookingCode)
            ManageMyBookingTopics.NBA -> repository.executeNBAStep(bookingCode, forceRefresh.takeIf { it })
            ManageMyBookingTopics.BAG_TRACKING -> repository.executeBagTrackingStep(bookingCode, forceRefresh)
            ManageMyBookingTopics.RESERVATION_NOTIFICATIONS -> {
                repository.executeReservationNotificationsStep(bookingCode, user)
            }

            ManageMyBookingTopics.RESERVATION_CALENDAR -> {
                repository.executeReservationCalendarStep(bookingCode)
            }

            ManageMyBookingTopics.RESERVATION_ALARM -> {
                repository.executeReservationAlarmStep(bookingCode)

            }

            else -> ManageMyBookingRepository.StepExecutionEnded(step.topic)
        }
    }
}
