package com.garneren.mobile.android.followmybag_ui.viewmodel

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the complete list of recovery bag data for a details update.
 */
internal class DetailsUpdatedRecoveryBagDataList(private val viewModel: BagRecoveryViewModel) {

    /**
     * @param scope The [CoroutineScope] from which this function is invoked.
     * @return The complete list of [RecoveryBagData] from the repository.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<RecoveryBagData> {
        // The read runs in the caller's coroutine rather than in scope, so any repository
        // exception reaches the caller unchanged.
        return viewModel.bagTrackingRepository.getRecoveryBagData().orEmpty()
    }
}
