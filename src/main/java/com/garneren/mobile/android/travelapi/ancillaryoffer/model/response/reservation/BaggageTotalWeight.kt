/*
 * Pairs a nullable weight value with its unit string.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

data class BaggageTotalWeight(
    val unit: String? = null,
    val value: Double? = null
)
