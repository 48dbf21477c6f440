/*
 * Gson shape of one text run, with depth and nonBlock values that RichJsonFormatText has no fields
 * for.
 */
package com.garneren.mobile.android.common.richjsonformat.model.dto

import com.google.gson.annotations.SerializedName

data class RichJsonFormatTextDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("depth")
    val depth: Int = 0,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("nonBlock")
    val nonBlock: Boolean = false,
    @SerializedName("inlineEntityRanges")
    val inlineEntityRanges: List<RichJsonFormatInlineEntityRangeDto>? = null,
)
