/*
 * Tells two dialog kinds apart by fixed integer codes; only ChangeFlight carries a connection
 * index.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.model

sealed class TimeToThinkDialogType(val typeCode: Int) {
    data object NewSearch : TimeToThinkDialogType(111)
    data class ChangeFlight(val connectionIndex: Int) : TimeToThinkDialogType(222)
}
