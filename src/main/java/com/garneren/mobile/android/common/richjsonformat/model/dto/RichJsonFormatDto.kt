/*
 * Top-level Gson shape of a rich-JSON payload: a type string and a nullable list of sections.
 */
package com.garneren.mobile.android.common.richjsonformat.model.dto

import com.google.gson.annotations.SerializedName

data class RichJsonFormatDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("sections")
    val sections: List<RichJsonFormatSectionDto>? = null,
)
