/*
 * Holds one named baggage size limit whose Double measures share the single unit field, all
 * defaulting to null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

data class BaggageDimension(
    val maxHeight: Double? = null,
    val maxLength: Double? = null,
    val maxWidth: Double? = null,
    val name: String? = null,
    val overAllMaximum: Double? = null,
    val unit: String? = null
)
