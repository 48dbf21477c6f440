package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Represents a single email address
 * @param emailRequirements Indicates the requirements about the email address
 * @param address Email address
 */
data class CheckinEmailDto(
    @SerializedName("emailRequirements") val emailRequirements: CheckinEmailRequirementsDto? = null,
    @SerializedName("address") val address: String? = null
)
