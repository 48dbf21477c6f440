/*
 * Holds one top deal (price, currency, country, city, trip type, cabin class and fare type) as a
 * Parcelable value; every field except isPromoFare may be null.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopDeal(
    val currency: String?,
    val price: Double?,
    val country: TopDealPairValues?,
    val city: TopDealPairValues?,
    val tripType: TopDealPairValues?,
    val cabinClass: TopDealPairValues?,
    val fareType: String?,
    val isPromoFare: Boolean
) : Parcelable
