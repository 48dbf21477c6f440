package com.garneren.mobile.android.followmybag_ui.state

import com.garneren.mobile.android.followmybag_ui.model.FMBDataUI

/**
 * A screen is in exactly one of these four states; Empty (no data) is separate from Success.
 */
sealed class FMBUiState {
    /**
     * Loading state
     */
    data object Loading : FMBUiState()

    /**
     * Success state with UI-formatted FMB data
     */
    data class Success(val fmbData: FMBDataUI) : FMBUiState()

    /**
     * Error state with the exception that caused it
     */
    data class Error(val exception: Exception) : FMBUiState()

    /**
     * Empty state (no FMB data available)
     */
    data object Empty : FMBUiState()
}
