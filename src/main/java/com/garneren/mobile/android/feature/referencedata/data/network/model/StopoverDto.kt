/*
 * Gson model of one stopover, holding its code, label and type strings, each nullable.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

data class StopoverDto(
    @SerializedName("code") var code: String?,
    @SerializedName("label") var label: String?,
    @SerializedName("type") var type: String?,
)
