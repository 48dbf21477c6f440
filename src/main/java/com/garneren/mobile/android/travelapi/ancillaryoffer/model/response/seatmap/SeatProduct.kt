/*
 * Holds one seat offer from a seat map response, with its cart link, seat type, segment and
 * passenger ids, prices, warnings, pricing context and optional seats, and can be passed between
 * Android components as a Parcelable.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.PricingContext
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatType
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so SeatProduct() builds an empty offer.
 */
@Parcelize
data class SeatProduct(
    val cartLink: String? = null,
    val type: SeatType? = null,
    val name: String? = null,
    val productClass: String? = null,
    val productType: String? = null,
    val stockKeepingUnit: String? = null,
    val segmentId: Int? = null,
    val passengerId: String? = null,
    val priceList: List<Price> = listOf(),
    val productId: String? = null,
    val refundNotification: String? = null,
    val specialMealWarning: String? = null,
    val generalWarning: String? = null,
    val pricingContext: PricingContext? = null,
    val optionalSeats: List<OptionalSeats> = listOf()
) : Parcelable
