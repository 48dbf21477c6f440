package com.garneren.mobile.android.homepage

import kotlinx.coroutines.CoroutineScope

/**
 * Action responsible for refreshing CRS data in the home page
 */
internal class RefreshCrsDataAction(
    private val repository: HomepageRepository
) {
    /**
     * Refreshes CRS data
     * @param coroutineScope the coroutine scope in which the action is executed
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // The banners result is discarded; the call is made only for its effect on the repository.
        try {
            repository.crsRepository.getPromotionalBanners()
        } catch (e: Exception) {
            // We don't care about the exception
        }
    }
}
