/*
 * Gson model of one stopover, holding its code, type, city label and picture; every field is
 * nullable and defaults to null.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class StopoverDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("cityLabel")
    val cityLabel: String? = null,
    @SerializedName("picture")
    val picture: SearchPictureDto? = null
)
