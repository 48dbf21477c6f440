/*
 * Holds optional label text that a FareCondition can carry.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

data class CommercialLabel(
    val text: String? = null
)
