package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.ConnectionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.DisclaimerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.WarningDto
import com.google.gson.annotations.SerializedName

/**
 * Root of the upsell response.
 *
 * `recommendations` wraps each list of flight products under a `flightProducts` field.
 */
internal data class UpsellResponseDto(
    @SerializedName("recommendations") val recommendations: List<UpsellRecommendationDto>? = null,
    @SerializedName("connections") val connections: List<List<ConnectionDto>>? = null,
    @SerializedName("disclaimers") val disclaimers: List<DisclaimerDto>? = null,
    @SerializedName("warnings") val warnings: List<WarningDto>? = null,
    @SerializedName("flyingBlueBenefits") val flyingBlueBenefits: FlyingBlueBenefitsDto? = null
) {
    /**
     * Flying Blue benefits attached to the upsell: a single optional `benefitsText`
     * carrying the human-readable explanation of the benefits.
     */
    internal data class FlyingBlueBenefitsDto(
        @SerializedName("benefitsText") val benefitsText: String?
    )
}
