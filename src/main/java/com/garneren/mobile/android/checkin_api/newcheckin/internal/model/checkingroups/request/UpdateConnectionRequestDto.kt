/*
 * Gson model nesting an UpdateConnectionDto under the JSON key "updateConnectionTripDetails"; it
 * defaults to null when omitted.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

internal data class UpdateConnectionRequestDto(
    @SerializedName("updateConnectionTripDetails")
    val connection: UpdateConnectionDto? = null,
)
