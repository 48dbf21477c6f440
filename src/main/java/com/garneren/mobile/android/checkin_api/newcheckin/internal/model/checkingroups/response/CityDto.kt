/*
 * Describes a city by its code and name, with its country held as a CheckinPairDto; every field is
 * nullable.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CityDto(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("country")
    val country: CheckinPairDto? = null
)
