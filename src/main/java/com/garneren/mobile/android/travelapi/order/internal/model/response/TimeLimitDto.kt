/*
 * Gson model of a time limit given as two date-time strings, one of them labelled UTC.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class TimeLimitDto(
    @SerializedName("utcTimeLimitDateTime") val utcTimeLimitDateTime: String? = null,
    @SerializedName("endDateTime") val endDateTime: String? = null,
)
