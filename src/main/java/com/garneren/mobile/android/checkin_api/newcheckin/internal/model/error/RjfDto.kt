/*
 * Holds one RjfDto block of a section, with text, a type, a depth and its inline entity ranges.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error

import com.google.gson.annotations.SerializedName

/**
 * When their keys are absent, depth defaults to 0 and nonBlock to true.
 */
class RjfDto(

    @SerializedName("depth")
    val depth: Int = 0,

    @SerializedName("inlineEntityRanges")
    val inlineEntityRanges: List<InlineEntityRangesDto>? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("nonBlock")
    val nonBlock: Boolean = true
)
