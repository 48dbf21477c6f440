/*
 * Gson shape of one section, with an optional raw value string.
 */
package com.garneren.mobile.android.common.richjsonformat.model.dto

import com.google.gson.annotations.SerializedName

data class RichJsonFormatSectionDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("rjf")
    val richJsonFormatTexts: List<RichJsonFormatTextDto>? = null
)
