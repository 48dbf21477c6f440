package com.garneren.mobile.android.booking.feature.state

/**
 * State of one call of the booking flow: not started, running, answered with data, answered with
 * nothing, or failed.
 */
sealed class DataState<out T> {
    data object Initial : DataState<Nothing>()
    data object Loading : DataState<Nothing>()
    data object Empty : DataState<Nothing>()
    data class Success<out T>(val data: T) : DataState<T>()
    data class Error(val error: Throwable) : DataState<Nothing>()
}
