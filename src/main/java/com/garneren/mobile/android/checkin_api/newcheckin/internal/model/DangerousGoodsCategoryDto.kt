/*
 * One titled dangerous-goods category, whose items sit either directly in the items list or
 * grouped under subcategories, each with its own items.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.google.gson.annotations.SerializedName

internal data class DangerousGoodsCategoryDto(
    @SerializedName("items")
    val items: List<DangerousGoodsItemDto>? = null,
    @SerializedName("subcategories")
    val subcategories: List<DangerousGoodsSubcategoryDto>? = null,
    @SerializedName("title")
    val title: String? = null,
)
