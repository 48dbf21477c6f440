/*
 * Holds phone field requirements parsed by Gson as plain strings, unlike the Boolean flags used by
 * the other requirement DTOs here.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinPhoneRequirementsDto(
    @SerializedName("sequenceNumberRequirement")
    val sequenceNumberRequirement: String? = null,

    @SerializedName("countryDialingCodeRequirement")
    val countryDialingCodeRequirement: String? = null,

    @SerializedName("numberRequirement")
    val numberRequirement: String? = null
)
