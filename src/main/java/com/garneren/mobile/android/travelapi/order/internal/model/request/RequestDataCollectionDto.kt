/*
 * Data collection request pairing an optional checkout ID with optional nested card details; both
 * default to null.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class RequestDataCollectionDto(
    /**
     * The Amadeus Checkout ID
     */
    @SerializedName("amadeusCheckoutId") val amadeusCheckoutId: String? = null,
    /**
     * Payment card details
     */
    @SerializedName("cardDetails") val cardDetails: RequestCardDetailsDto? = null,
)
