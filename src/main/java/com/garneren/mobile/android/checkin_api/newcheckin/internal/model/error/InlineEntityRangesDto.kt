/*
 * Describes one inline entity of an RjfDto by offset, length, type and an optional data payload.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error

import com.google.gson.annotations.SerializedName

/**
 * Every field stays null when its key is absent.
 */
class InlineEntityRangesDto(
    @SerializedName("offset")
    val offset: Int? = null,

    @SerializedName("data")
    val data: InlineEntityRangesDataDto? = null,

    @SerializedName("length")
    val length: Int? = null,

    @SerializedName("type")
    val type: String? = null
)
