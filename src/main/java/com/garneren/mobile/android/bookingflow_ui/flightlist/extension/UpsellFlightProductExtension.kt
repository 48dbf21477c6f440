package com.garneren.mobile.android.bookingflow_ui.flightlist.extension

import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct

/**
 * The key the passenger details are loaded with: the product's shopping cart link, like the
 * time-to-think product's and the recommended fare's. Null when the product has no such link.
 */
fun UpsellFlightProduct.toFlightKey(): String? = links?.shoppingCart?.href

/** The product's related products link (what time to think offers with it); null without one. */
fun UpsellFlightProduct.relatedProductUrl(): String? = links?.relatedProducts?.toUrl()

/** The product's specific remarks link; null without one. */
fun UpsellFlightProduct.specificRemarksUrl(): String? = links?.specificRemarks?.toUrl()

/** The product's recommended offers link; null without one. */
fun UpsellFlightProduct.recommendedOffersUrl(): String? = links?.recommendedOffers?.toUrl()
