package com.garneren.mobile.android.travelapi.flightstatus.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of the "errors" list of a flight status answer.
 */
internal class FSErrorDto {
    @SerializedName("code")
    val code: Int? = null

    @SerializedName("description")
    val description: String? = null
}
