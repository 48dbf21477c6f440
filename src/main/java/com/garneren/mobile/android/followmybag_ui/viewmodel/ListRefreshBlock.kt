package com.garneren.mobile.android.followmybag_ui.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Executes the core logic for refreshing a list of bags in parallel.
 *
 * This is a functional object that takes a list of bag identifiers (last name and bag reference)
 * and uses `async` to launch a parallel refresh for each bag.
 *
 * After all refreshes have completed, it calls [BagRecoveryViewModel.refreshRecoveryBagList] once.
 */
internal class ListRefreshBlock(
    private val bagItems: List<Pair<String, String>>,
    private val viewModel: BagRecoveryViewModel
) {
    /**
     * Launches parallel asynchronous jobs to refresh each bag and waits for them to complete.
     * Finally, it refreshes the recovery bag list.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // An empty bagItems launches nothing and goes straight to the list refresh.
        bagItems.map { (lastName, bagReference) ->
            scope.async {
                BagReferenceRefresh(viewModel, lastName, bagReference).invoke(scope)
            }
        }.awaitAll()
        // Reached only after every bag refresh succeeded; a single failure cancels the rest and
        // skips this call.
        viewModel.refreshRecoveryBagList()
    }
}
