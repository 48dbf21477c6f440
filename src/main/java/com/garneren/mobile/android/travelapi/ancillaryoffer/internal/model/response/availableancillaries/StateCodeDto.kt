/*
 * Gson target holding a type, a title and a pattern string.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Fields missing from the JSON stay null.
 */
internal data class StateCodeDto(
    @SerializedName("type")
    val type: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("pattern")
    val pattern: String? = null
)
