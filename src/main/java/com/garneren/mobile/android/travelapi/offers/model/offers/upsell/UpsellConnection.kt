/*
 * Pairs an upsell connection id and duration with its list of segments; no field has a default.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment

data class UpsellConnection(
    val id: Int,
    val duration: Int,
    val segments: List<Segment>
)
