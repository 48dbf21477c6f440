/*
 * Models one upsell offer for a connection, joining segments, fare family, cabin, cash and miles
 * prices, promotion, taxes and fare conditions. Conditions nest two levels deep: each
 * ConditionsPerPassengerType entry holds its own FareCondition list.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FareFamily
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Price
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PriceInMiles
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Promotion
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.SegmentProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.TaxDetails

/**
 * connectionId is the only parameter without a default, so callers must always supply it. The list
 * fields default to empty lists rather than null, and every other field defaults to null.
 */
data class UpsellConnectionProduct(
    val connectionId: Int,
    val numberOfSeatsAvailable: Int? = null,
    val segments: List<SegmentProduct> = emptyList(),
    val fareFamily: FareFamily? = null,
    val commercialCabin: String? = null,
    val commercialCabinLabel: String? = null,
    val price: Price? = null,
    val promotion: Promotion? = null,
    val negotiatedFare: Boolean? = null,
    val priceInMiles: PriceInMiles? = null,
    val taxDetails: TaxDetails? = null,
    val conditionsPerPassengerType: List<ConditionsPerPassengerType> = emptyList(),
    val flightDetailsLink: Link? = null
)
