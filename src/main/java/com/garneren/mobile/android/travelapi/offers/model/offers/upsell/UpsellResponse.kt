/*
 * Holds a full upsell result: recommendations of flight products, together with connection lists,
 * disclaimers, warnings and optional benefits text.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Disclaimer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning

/**
 * Connections is nested one level deeper than the other lists. Disclaimers is the only list typed
 * nullable, so code reading it must handle null despite its empty default.
 */
data class UpsellResponse(
    val recommendations: List<UpsellRecommendation> = emptyList(),
    val connections: List<List<Connection>> = emptyList(),
    val disclaimers: List<Disclaimer>? = emptyList(),
    val warnings: List<Warning> = emptyList(),
    val flyingBlueBenefitsText: String? = null,
)
