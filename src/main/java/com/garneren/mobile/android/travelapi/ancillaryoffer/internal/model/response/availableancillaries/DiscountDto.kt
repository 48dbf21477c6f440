/*
 * Gson shape of a discount: its type, tier level, percentage as a Double and display texts, each
 * null when the key is absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

internal data class DiscountDto(
    @SerializedName("discountType") val discountType: String? = null,
    @SerializedName("tierLevel") val tierLevel: String? = null,
    @SerializedName("discountPercentage") val discountPercentage: Double? = null,
    @SerializedName("displayTexts") val displayTextList: List<String>? = null,
)
