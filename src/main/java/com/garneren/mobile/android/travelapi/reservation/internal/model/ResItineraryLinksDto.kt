/*
 * Link set for an itinerary holding hrefs to check rebooking eligibility and to confirm a
 * rebooking, each null when not supplied.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResItineraryLinksDto {
    @SerializedName("rebookingEligibility")
    var rebookingEligibility: ResLinkHrefDto? = null
        private set
    @SerializedName("confirmRebooking")
    var confirmRebooking: ResLinkHrefDto? = null
        private set
}
