/*
 * Holds the href and templated flag of the lowest-fare-offers link. Both fields are null when
 * their keys are absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.response

import com.google.gson.annotations.SerializedName

internal data class LowestOffersLinkDataDto(
    @SerializedName("href")
    val href: String?,
    @SerializedName("templated")
    val templated: Boolean?
)
