package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkinpassenger

import com.google.gson.annotations.SerializedName

/**
 * @property code terms and conditions code
 * @property confirmed whether the terms and conditions are confirmed
 */
data class TermsAndConditionsRequestDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("confirmed")
    val confirmed: Boolean? = null
)
