package com.garneren.mobile.android.checkin_ui.state.sscop

import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPAlternativeFlightListUIData

/**
 * State of the alternative flight list screen. An [Error] carries the error type of the error
 * screen, handed out once so that coming back to the list does not open the error screen again.
 */
sealed class SSCOPAlternativeFlightListState {

    data object Loading : SSCOPAlternativeFlightListState()

    data class Success(
        val alternativeFlightListUIData: SSCOPAlternativeFlightListUIData
    ) : SSCOPAlternativeFlightListState()

    class Error(private val errorType: String) : SSCOPAlternativeFlightListState() {
        private var handled = false

        /** The error type the first time it is asked for, null afterwards. */
        fun getContentIfNotHandledOrReturnNull(): String? =
            if (handled) null else errorType.also { handled = true }
    }
}
