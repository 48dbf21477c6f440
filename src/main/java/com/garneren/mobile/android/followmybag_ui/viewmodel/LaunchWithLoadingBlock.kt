package com.garneren.mobile.android.followmybag_ui.viewmodel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Executes the main logic for updating bag data while handling the loading state.
 *
 * This block is the core of the [BagRecoveryViewModel.launchWithLoading] process. It first sets the
 * appropriate loading flag (either on the UI state or a dedicated [MutableStateFlow]) and executes the
 * provided [block]. For a details update, the dedicated loading flag is reset in a `finally` block
 * so that it is always turned off.
 */
internal class LaunchWithLoadingBlock(
    private val isDetailsUpdate: Boolean,
    private val loadingState: MutableStateFlow<Boolean>?,
    private val viewModel: BagRecoveryViewModel,
    private val block: suspend () -> Unit,
    private val onError: ((Exception) -> Unit)?
) {
    /**
     * Sets the loading state, runs the block, and refreshes the UI or reports the error.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // For a details update the view model's loading state is never touched; a null
        // loadingState means no flag is shown.
        if (isDetailsUpdate)
            loadingState?.value = true
        else
            viewModel.showLoading()
        try {
            block()
            // Runs only when block returns normally, so a failed update never refreshes the UI
            // data.
            if (!isDetailsUpdate) viewModel.refreshUiData()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (isDetailsUpdate) loadingState?.value = false
            else viewModel.handleError(e)
            // Runs after the built-in handling on both paths, and only for an Exception.
            onError?.invoke(e)
        } finally {
            if (isDetailsUpdate) loadingState?.value = false
        }
    }
}
