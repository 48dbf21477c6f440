/*
 * Gson shape of one inline range, with offset and length defaulting to zero and an optional nested
 * data payload.
 */
package com.garneren.mobile.android.common.richjsonformat.model.dto

import com.google.gson.annotations.SerializedName

data class RichJsonFormatInlineEntityRangeDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("offset")
    val offset: Int = 0,
    @SerializedName("length")
    val length: Int = 0,
    @SerializedName("data")
    val data: RichJsonFormatDataDto? = null
)
