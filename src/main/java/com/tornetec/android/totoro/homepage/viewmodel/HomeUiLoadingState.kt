/*
 * Tracks destination and deals loading flags, both starting true.
 */
package com.tornetec.android.totoro.homepage.viewmodel

data class HomeUiLoadingState(
    val isDestinationLoading: Boolean = true,
    val isDealsLoading: Boolean = true,
) {
    /**
     * Stays true until both sections have finished loading.
     */
    val isLoading: Boolean
        get() = isDestinationLoading || isDealsLoading
}
