/*
 * Wraps an email address in a nested JSON object keyed "address", null by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class EmailAddressDto(
    @SerializedName("address")
    val address: String? = null
)
