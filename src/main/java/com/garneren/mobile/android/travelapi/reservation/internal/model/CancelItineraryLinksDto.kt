package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map cancel itinerary refund and baggage claim links
 */
class CancelItineraryLinksDto {
    /**
     * Each link stays null when the response omits it, so callers must null-check.
     */
    @SerializedName("refund")
    var refundLink: ResLinkHrefDto? = null
        private set

    @SerializedName("baggageClaim")
    var baggageClaimLink: ResLinkHrefDto? = null
        private set
}
