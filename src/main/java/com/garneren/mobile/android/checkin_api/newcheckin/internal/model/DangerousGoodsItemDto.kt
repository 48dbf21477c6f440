/*
 * One dangerous-goods item: short text, an optional image, and whether hand or checked luggage
 * allows it.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.google.gson.annotations.SerializedName

/**
 * A null flag means the key was missing from the JSON, not that the answer is false.
 */
internal data class DangerousGoodsItemDto(
    @SerializedName("short_description")
    val shortDescription: String? = null,
    @SerializedName("image")
    val image: DangerousGoodsImageDto? = null,
    @SerializedName("allowed_hand_luggage")
    val allowedHandLuggage: Boolean? = null,
    @SerializedName("allowed_checkin_luggage")
    val allowedCheckinLuggage: Boolean? = null,
)
