/*
 * Models the add-companion step as a sealed hierarchy: Init, Loading and Success are singletons,
 * while Error carries a string resource ID for its message.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.model

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable

@Stable
/**
 * Add companion state.
 */
sealed class AddCompanionState {
    /**
     * Initial state.
     */
    @Stable
    data object Init : AddCompanionState()

    /**
     * Loading state.
     */
    @Stable
    data object Loading : AddCompanionState()

    /**
     * Succeeded.
     */
    @Stable
    data object Success : AddCompanionState()

    /**
     * Error.
     */
    @Stable
    data class Error(@StringRes val errorMessage: Int) : AddCompanionState()
}
