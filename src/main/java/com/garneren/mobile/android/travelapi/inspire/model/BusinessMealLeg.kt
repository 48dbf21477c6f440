/*
 * Parcelable leg between nullable origin and destination, carrying its cabin classes, empty by
 * default.
 */
package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessMealLeg(
    val origin: String? = null,
    val destination: String? = null,
    val cabinClasses: List<BusinessMealCabinClass> = emptyList()
) : Parcelable
