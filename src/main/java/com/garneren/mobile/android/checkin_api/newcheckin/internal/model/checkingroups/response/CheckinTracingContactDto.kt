/*
 * Holds contact details read by Gson: one email, a list of phone numbers and a mandatory flag.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and a missing mandatory
 * key stays false.
 */
data class CheckinTracingContactDto(
    @SerializedName("mandatory")
    val mandatory: Boolean = false,

    @SerializedName("email")
    val emailDto: CheckinEmailDto? = null,

    @SerializedName("phones")
    val phoneListDto: List<CheckinPhoneNumberDto>? = null
)
