package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the requirements about the email address
 * @param addressRequirement Requirement about the address attribute of the email
 */
data class CheckinEmailRequirementsDto(
    @SerializedName("addressRequirement") val addressRequirement: String? = null
)
