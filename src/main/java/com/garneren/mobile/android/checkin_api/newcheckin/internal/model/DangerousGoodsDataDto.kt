/*
 * Wraps one entry of the response's data list; content holds the dangerous-goods content.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.google.gson.annotations.SerializedName

internal data class DangerousGoodsDataDto(
    @SerializedName("content")
    val content: DangerousGoodsContentDto? = null,
)
