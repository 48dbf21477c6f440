package com.tornetec.android.totoro.dashboard.screens.dashboard

import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel

/**
 * Hands each combined card model over to the view model
 */
private class FbCardModelUpdater(
    private val viewModel: DashboardViewModel
) {
    /**
     * Forwards each model unchanged, with no filtering or deduplication here.
     */
    suspend operator fun invoke(fbCardModel: FbCardModel) {
        viewModel.updateFbCardModel(fbCardModel)
    }
}
