package com.garneren.mobile.android.followmybag_ui.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Establishes a coroutine scope for refreshing a list of bags in parallel.
 *
 * This is a functional object that wraps the core refresh logic within a [CoroutineScope].
 * It calls [ListRefreshBlock], which uses `async` in that scope to refresh the bags concurrently.
 */
internal class ListRefreshScope(
    private val bagItems: List<Pair<String, String>>,
    private val viewModel: BagRecoveryViewModel
) {
    /**
     * Launches a new coroutine scope to execute the list refresh process.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // coroutineScope waits for every async child and rethrows the first failure, so the jobs
        // cannot outlive this refresh.
        coroutineScope {
            ListRefreshBlock(
                bagItems = bagItems,
                viewModel = viewModel
            ).invoke(this)
        }
    }
}
