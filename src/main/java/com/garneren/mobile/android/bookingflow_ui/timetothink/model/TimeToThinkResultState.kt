/*
 * Loading, error or success states; error keeps its Throwable, and success may still hold null
 * data.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.model

sealed class TimeToThinkResultState{
    data object Loading: TimeToThinkResultState()
    data class Error(val error: Throwable): TimeToThinkResultState()
    data class Success(val data: TimeToThinkData?): TimeToThinkResultState()
}
