package com.garneren.mobile.android.checkin_ui.model.goshow

/**
 *  a Checkin result data
 *
 * @property status is the status of the checkin
 * @property exceptionMessage a nullable data, return an exception message in a String format
 */
data class CheckinWithAlternativeFlightResult(
    val status: Boolean = false,
    val exceptionMessage: String? = null
)
