/*
 * Carries one recommended trip to a destination city; only destinationCityCode is required, and
 * every other field defaults to null.
 */
package com.tornetec.android.totoro.homepage.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties.
 */
@Parcelize
data class RecommendedDestinationData(
    val originCityCode: String? = null,
    val destinationCityName: String? = null,
    val destinationCityCode: String,
    val duration: String? = null,
    val formattedDuration: String? = null,
    val price: String? = null,
    val departureDate: String? = null,
    val returnDate: String? = null,
    val currency: String? = null,
) : Parcelable
