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
    // Product and upsell card links the flight list's link helpers read; the offers response
    // mapped here does not fill them, so they stay null.
    val productFirstLink: Link? = null,
    val productSecondLink: Link? = null,
    val upsellFirstLink: Link? = null,
    val upsellSecondLink: Link? = null,
    val upsellThirdLink: Link? = null,
    val upsellFourthLink: Link? = null,
    val upsellFifthLink: Link? = null,
    val upsellSixthLink: Link? = null,
)
