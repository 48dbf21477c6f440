/*
 * Generic Gson-mapped code and label pair with an optional type; the type default lets Kotlin
 * callers construct it from two arguments.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class CodeLabelDto(
    @SerializedName("code") val code: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("type") val type: String? = null
)
