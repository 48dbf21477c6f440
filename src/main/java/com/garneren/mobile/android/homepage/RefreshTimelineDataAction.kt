package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.cul.session.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/**
 * Action responsible for refreshing timeline data in the home page
 */
internal class RefreshTimelineDataAction(
    private val repository: HomepageRepository,
    private val user: User
) {
    /**
     * Refreshes timeline data for the current user
     * @param coroutineScope the coroutine scope in which the action is executed
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Failures are swallowed, so a failed refresh never reaches the caller.
        try {
            // The terminal collect() drains the flow, so the invalidation runs until the flow
            // completes.
            repository.manageMyBookingRepository.performInvalidateReservationListFlow(
                user = user,
                forceBookingSegments = false,
                forceHistoricalSegments = true
            ).collect()
        } catch (e: Exception) {
            // We don't care about the exception
        }
    }
}
