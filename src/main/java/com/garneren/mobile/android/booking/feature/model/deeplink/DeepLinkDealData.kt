/*
 * Parcelable carrier for deal filter values from a deep link, kept as nullable strings, even
 * prices and durations.
 */
package com.garneren.mobile.android.booking.feature.model.deeplink

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code; every field defaults to null.
 */
@Parcelize
data class DeepLinkDealData(
    val tripType: String? = null,
    val months: String? = null,
    val destinations: String? = null,
    val priceMax: String? = null,
    val priceMin: String? = null,
    val flightDurationMax: String? = null,
    val flightDurationMin: String? = null,
    val cabinClass: String? = null,
    val sortBy: String? = null,
    val originCode: String? = null,
    val originType: String? = null
): Parcelable
