/*
 * Describes one segment's origin, destination and cabin class; unlike the segment options model,
 * segmentId here is a nullable String.
 */
package com.tornetec.android.totoro.checkout.models

data class CheckoutSegmentsItem(
    val segmentId: String? = null,
    val originCityCode: String? = null,
    val originCityName: String? = null,
    val destinationCityCode: String? = null,
    val destinationCityName: String? = null,
    val cabinClassName: String? = null
)
