package com.garneren.mobile.android.followmybag_ui.viewmodel

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the list of bag items to be processed during a list refresh.
 *
 * This functional object retrieves the current list of bags from the repository.
 */
internal class ListBagItemsFetcher(private val viewModel: BagRecoveryViewModel) {

    /**
     * Retrieves the list of [RecoveryBagData] from the repository.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<RecoveryBagData> {
        // Returns what the repository holds when called; repository errors propagate to the caller
        // of this fetcher.
        return viewModel.bagTrackingRepository.getRecoveryBagData().orEmpty()
    }
}
