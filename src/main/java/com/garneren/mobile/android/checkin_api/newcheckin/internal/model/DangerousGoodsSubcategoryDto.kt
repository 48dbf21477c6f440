/*
 * Titled group of dangerous-goods items inside a category; missing keys leave fields null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.google.gson.annotations.SerializedName

internal data class DangerousGoodsSubcategoryDto(
    @SerializedName("items")
    val items: List<DangerousGoodsItemDto>? = null,
    @SerializedName("title")
    val title: String? = null,
)
