package com.garneren.mobile.android.followmybag_ui.state

/**
 * Success carries no data, unlike FMBUiState.Success; Loading holds a count that defaults to 1.
 */
sealed class FmbRecoveryDataState {
    /**
     * Success state
     */
    data object Success : FmbRecoveryDataState()

    /**
     * Error state with the exception that caused it
     */
    data class Error(val exception: Exception) : FmbRecoveryDataState()

    /**
     * Loading state
     */
    data class Loading(val count: Int = 1) : FmbRecoveryDataState()
}
