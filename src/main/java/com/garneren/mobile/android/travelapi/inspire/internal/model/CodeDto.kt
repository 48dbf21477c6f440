/*
 * Generic code-and-label pair read by Gson, with both values null when absent.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class CodeDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("label")
    val label: String? = null
)
