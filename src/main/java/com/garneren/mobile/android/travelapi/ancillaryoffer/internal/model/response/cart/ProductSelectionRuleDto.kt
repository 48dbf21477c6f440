/*
 * Gson model of a product's selection rule: a list of required selections, each tying a code to a
 * segment and a reservation segment id.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SegmentDto
import com.google.gson.annotations.SerializedName

/**
 * Gson reads this list from the key "requiresSelection", which is the field's own name.
 */
internal data class ProductSelectionRuleDto(
    val requiresSelection: List<RequiresSelectionDto>? = null
) {
    data class RequiresSelectionDto(
        val code: String?,
        @SerializedName("segment")
        val segmentDto: SegmentDto,
        val reservationSegmentId: String?
    )
}
