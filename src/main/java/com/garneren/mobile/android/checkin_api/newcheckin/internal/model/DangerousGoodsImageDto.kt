/*
 * Image of a dangerous-goods item: a standard URL and a mobile URL, plus accessibility text and
 * caption text.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each field from the key in its SerializedName, not from the property name.
 */
internal data class DangerousGoodsImageDto(
    @SerializedName("image_ul")
    val imageUrl: String? = null,
    @SerializedName("image_ul_mobile")
    val mobileImageUrl: String? = null,
    @SerializedName("image_accessibility_tx")
    val imageAccessibilityTx: String? = null,
    @SerializedName("image_caption_tx")
    val imageCaptionTx: String? = null,
)
