/*
 * Category pairing a code with an optional display label, both read by Gson from keys of the same
 * name.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

data class CategoryResultDto(
    @SerializedName(value = "code")
    val code: String = "",
    @SerializedName(value = "label")
    val label: String? = null
)
