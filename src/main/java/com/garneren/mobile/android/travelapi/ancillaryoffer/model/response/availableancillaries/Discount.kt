/*
 * Parcelable discount with type, tier level, percentage and display texts. Unlike most lists here,
 * displayTextList defaults to null instead of empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Discount(
    val discountType: String? = null,
    val tierLevel: String? = null,
    val discountPercentage: Double? = null,
    val displayTextList: List<String>? = null,
) : Parcelable
