package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class FlightProductLinks(
    val ticketConditions: Link? = null,
    val shoppingCart: Link? = null,
    val taxBreakdown: Link? = null,
    val upsellOffers: Link? = null,
    val upgradeOffers: Link? = null,
    val relatedProducts: Link? = null,
    val availableOffers: Link? = null,
    val lowestFareOffers: Link? = null,
    val externalBooking: Link? = null,
    val priceDetails: Link? = null,
    val specificRemarks: Link? = null,
    val recommendedOffers: Link? = null,
)
