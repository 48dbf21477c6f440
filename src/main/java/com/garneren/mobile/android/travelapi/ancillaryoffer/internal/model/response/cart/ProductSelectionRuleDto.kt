package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.cart

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SegmentDto

internal data class ProductSelectionRuleDto(
    val requiresSelection: List<RequiresSelectionDto>? = null
) {
    data class RequiresSelectionDto(
        val code: String?,
        val segmentDto: SegmentDto,
        val reservationSegmentId: String?
    )
}
