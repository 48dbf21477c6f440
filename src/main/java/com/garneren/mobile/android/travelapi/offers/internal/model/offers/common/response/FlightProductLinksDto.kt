/*
 * Gson-mapped set of twelve optional links in a flight product response, each parsed into a
 * LinkDto; any link missing from the JSON stays null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class FlightProductLinksDto(
    @SerializedName("ticketConditions")
    val ticketConditions: LinkDto?,
    @SerializedName("shoppingCart")
    val shoppingCart: LinkDto?,
    @SerializedName("taxBreakdown")
    val taxBreakdown: LinkDto?,
    @SerializedName("upsellOffers")
    val upsellOffers: LinkDto?,
    @SerializedName("upgradeOffers")
    val upgradeOffers: LinkDto?,
    @SerializedName("relatedProducts")
    val relatedProducts: LinkDto?,
    @SerializedName("availableOffers")
    val availableOffers: LinkDto?,
    @SerializedName("lowestFareOffers")
    val lowestFareOffers: LinkDto?,
    @SerializedName("externalBooking")
    val externalBooking: LinkDto?,
    @SerializedName("priceDetails")
    val priceDetails: LinkDto?,
    @SerializedName("specificRemarks")
    val specificRemarks: LinkDto?,
    @SerializedName("recommendedOffers")
    val recommendedOffers: LinkDto?

)
