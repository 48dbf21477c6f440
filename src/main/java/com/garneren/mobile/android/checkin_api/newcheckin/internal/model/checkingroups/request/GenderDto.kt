/*
 * Wraps a gender code in a nested JSON object keyed "code", null by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class GenderDto(
    @SerializedName("code")
    val code: String? = null
)
