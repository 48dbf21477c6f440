package com.garneren.mobile.android.bookingflow_ui.common.model

/**
 * Three states for loading remark strings: Loading, Success with the list, or Error carrying the
 * Throwable.
 */
sealed class BookingSpecificRemarksState{
    data object Loading: BookingSpecificRemarksState(){
        override fun toString(): String {
            return "Loading"
        }
    }
    data class Success(val data: List<String>) : BookingSpecificRemarksState()
    data class Error(val error : Throwable): BookingSpecificRemarksState()
}
