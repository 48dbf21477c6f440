/*
 * Result of checking in on an alternative flight; by default status is false and there is no
 * exception message.
 */
package com.garneren.mobile.android.goshow_ui.model

data class CheckinWithAlternativeFlightResult(
    val status: Boolean = false,
    val exceptionMessage: String? = null
)
