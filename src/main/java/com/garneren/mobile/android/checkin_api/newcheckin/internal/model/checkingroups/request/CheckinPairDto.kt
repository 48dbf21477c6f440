/*
 * Code-and-name pair that the postal address uses for its type, region, country and address type.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinPairDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null
)
