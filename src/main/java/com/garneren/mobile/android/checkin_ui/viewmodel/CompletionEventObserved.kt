/*
 * Asks the booking repository to invalidate and refresh the reservation for the view model's
 * booking, then waits for that refresh to finish. Returns true only if a successful reservation
 * step for the same task arrives within the time limit, and false on timeout.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getPassengersMatchingCriteria
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withTimeoutOrNull

internal class CompletionEventObserved(
    private val viewModel: CheckinConfirmationViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val checkinGroups = viewModel.checkinFeatureRepository.getCheckinGroupsFromCache(viewModel.bookingCode)
        // Uses the first matching passenger with a non-empty last name, and an empty string when
        // the cache or such a passenger is absent.
        val lastName = checkinGroups?.getPassengersMatchingCriteria()
            ?.firstOrNull { it.lastName.isNotNullOrEmpty() }
            ?.lastName
            ?: ""

        val taskId = viewModel.manageMyBookingRepository.performInvalidateReservation(
            viewModel.sessionRepository.user,
            viewModel.bookingCode,
            lastName,
            true,
            topicList = listOf(ManageMyBookingTopics.RESERVATION)
        )

        // Waits up to 7 seconds for a successful reservation refresh of this task
        val reservationRefreshComplete = withTimeoutOrNull(7_000L) {
            // Only completed reservation steps without an exception for this task count, and a
            // matched step is never null, so a null result means the timeout expired.
            viewModel.manageMyBookingRepository.observeResultSteps()
                .filter { it.taskId == taskId }
                .mapNotNull { step ->
                    step as? ManageMyBookingResultStep.StepComplete
                }
                .first { step ->
                    step.topic == ManageMyBookingTopics.RESERVATION && step.exception == null
                }
        }
        return reservationRefreshComplete != null
    }
}
