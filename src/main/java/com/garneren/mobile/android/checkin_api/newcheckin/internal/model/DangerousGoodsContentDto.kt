/*
 * Top of the dangerous-goods content, with a title, a description and the list of categories that
 * hold the items.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.google.gson.annotations.SerializedName

internal data class DangerousGoodsContentDto(
    @SerializedName("categories")
    val categories: List<DangerousGoodsCategoryDto>? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("title")
    val title: String? = null,
)
