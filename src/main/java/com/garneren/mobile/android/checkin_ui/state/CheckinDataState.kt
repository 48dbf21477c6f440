package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException

/**
 * Represents the possible states of the checkin data.
 */
sealed class CheckinDataState {
    /**
     * Represents the loading state of the checkin data.
     */
    data object Loading : CheckinDataState()

    /**
     * Represents the loading state of the ancillaries data.
     */
    data object AncillariesLoading : CheckinDataState()

    /**
     * Represents the empty state of the checkin data.
     */
    data object Empty : CheckinDataState()

    /**
     * Represents the success state of the checkin data.
     */
    data object Success : CheckinDataState()

    /**
     * Represents the error state of the checkin data.
     * @param exception The exception containing error details
     * @param action Optional action associated with the error
     */
    data class Error(val exception: CheckinException, val action: Int? = null) : CheckinDataState()
}
