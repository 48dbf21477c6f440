package com.garneren.mobile.android.followmybag_ui.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes a single bag's status.
 *
 * This functional object is used as part of a parallel refresh in
 * [BagRecoveryViewModel.pullToRefreshBaggageRecoveryList]. It calls [BagRecoveryViewModel.refreshBagByReference]
 * for a single bag.
 */
internal class BagReferenceRefresh(
    private val viewModel: BagRecoveryViewModel,
    private val lastName: String,
    private val bagReference: String
) {
    /**
     * Fetches the latest data for this specific bag.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // A throw here fails this bag's async job, and awaitAll in ListRefreshBlock rethrows it
        // and cancels the other bag refreshes.
        viewModel.refreshBagByReference(lastName, bagReference)
    }
}
