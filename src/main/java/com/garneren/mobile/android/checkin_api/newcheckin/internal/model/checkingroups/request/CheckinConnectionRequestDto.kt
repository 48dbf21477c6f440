/*
 * Lists a connection's segments under the JSON key segments. Unlike the passenger lists, it
 * defaults to null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinConnectionRequestDto(

    @SerializedName("segments")
    val checkinSegmentDtoList: List<CheckinSegmentRequestDto>? = null
)
