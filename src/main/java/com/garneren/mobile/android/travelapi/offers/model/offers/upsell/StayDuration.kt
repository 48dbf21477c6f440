/*
 * Pairs an optional duration number with its stayUnit; both default to null.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

data class StayDuration(
    val duration: Int? = null,
    val stayUnit: String? = null
)
