package com.garneren.mobile.android.followmybag_ui.viewmodel

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the updated list of recovery bag data from the repository during a list refresh.
 */
internal class ListUpdatedRecoveryBagDataFetcher(private val viewModel: BagRecoveryViewModel) {

    /**
     * Retrieves the list of [RecoveryBagData] from the repository.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<RecoveryBagData> {
        // Same read as ListBagItemsFetcher; the list is only as current as the repository at call
        // time.
        return viewModel.bagTrackingRepository.getRecoveryBagData().orEmpty()
    }
}
