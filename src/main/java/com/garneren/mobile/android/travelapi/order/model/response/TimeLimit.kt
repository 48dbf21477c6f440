/*
 * Holds a deadline as two optional strings, one of them named as UTC.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class TimeLimit(
    val utcTimeLimitDateTime: String? = null,
    val endDateTime: String? = null
)
