package com.garneren.mobile.android.homepage

import kotlinx.coroutines.CoroutineScope

/**
 * Action responsible for refreshing inbox data in the home page
 */
internal class RefreshInboxDataAction(
    private val repository: HomepageRepository
) {
    /**
     * Refreshes inbox data
     * @param coroutineScope the coroutine scope in which the action is executed
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Any exception from refresh is swallowed, so a failure never reaches the caller.
        try {
            repository.inboxRepository.refresh()
        } catch (e: Exception) {
            // We don't care about the exception
        }
    }
}
