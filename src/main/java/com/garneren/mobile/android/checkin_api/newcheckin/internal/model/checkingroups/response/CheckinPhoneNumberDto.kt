/*
 * Carries one phone entry parsed by Gson: its sequence number, the raw number text and a nested
 * object with that entry's requirements.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinPhoneNumberDto(
    @SerializedName("sequenceNumber")
    val sequenceNumber: Int? = null,
    @SerializedName("phoneRequirements")
    val phoneRequirementsDto: CheckinPhoneRequirementsDto? = null,
    @SerializedName("number")
    val number: String? = null
)
