/*
 * Top-level dangerous-goods response, holding the list under the data key, null when the key is
 * absent.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.google.gson.annotations.SerializedName

internal data class DangerousGoodsResponseDto(
    @SerializedName("data")
    val data: List<DangerousGoodsDataDto>? = null
)
