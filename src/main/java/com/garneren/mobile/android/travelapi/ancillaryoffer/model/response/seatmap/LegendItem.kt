/*
 * Parcelable entry of a seat-map legend: display code, label, prices, pricing context, cabin
 * class, icon, help texts and a meal flag.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.PricingContext
import kotlinx.parcelize.Parcelize

/**
 * availableSeats defaults to 0 and meal to false, so a missing value reads the same as a real zero
 * or false.
 */
@Parcelize
data class LegendItem(
    val displayCode: String? = null,
    val label: String? = null,
    val productDisplay: String? = null,
    val prices: List<Price> = emptyList(),
    val availableSeats: Int = 0,
    val icon: String? = null,
    val pricingContext: PricingContext? = null,
    val cabinClass: String? = null,
    val helpMessage: String? = null,
    val meal: Boolean = false,
    val labelHelpMsg: String? = null,
) : Parcelable
