/*
 * Holds whether one ticket has boarded, plus an optional boarding time.
 */
package com.garneren.mobile.android.cul.tracktrace.model

data class BoardedStatus(
    var ticketNumber: String,
    var boarded: Boolean,
    var boardedTime: Long?
) {
    fun isBoarded() = boarded
}
