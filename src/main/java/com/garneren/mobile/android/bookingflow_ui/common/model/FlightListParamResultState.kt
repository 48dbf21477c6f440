/*
 * Result of producing flight list parameters: Loading, Success wrapping a FlightListParam, or
 * Error.
 */
package com.garneren.mobile.android.bookingflow_ui.common.model

/**
 * Flight list param result state
 */
sealed class FlightListParamResultState {
    data object Loading : FlightListParamResultState() {
        override fun toString(): String {
            return "Loading"
        }
    }
    data class Success(val data: FlightListParam) : FlightListParamResultState()

    /**
     * This Error holds no cause, so callers cannot tell failures apart.
     */
    data object Error : FlightListParamResultState() {
        override fun toString(): String {
            return "Error"
        }
    }
}
