/*
 * Parcelable flight with optional code and operating airline plus its legs, empty by default.
 */
package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessMealFlight(
    val code: String? = null,
    val operatingAirline: String? = null,
    val legs: List<BusinessMealLeg> = emptyList()
) : Parcelable
