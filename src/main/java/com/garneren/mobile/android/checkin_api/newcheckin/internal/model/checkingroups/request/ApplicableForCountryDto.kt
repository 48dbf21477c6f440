/*
 * Wraps a single nullable country code, sent under the JSON key code.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class ApplicableForCountryDto(

    @SerializedName("code")
    val code: String? = null
)
