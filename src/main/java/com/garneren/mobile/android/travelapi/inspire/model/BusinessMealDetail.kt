/*
 * Parcelable root holding the flights, defaulting to an empty flight list.
 */
package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessMealDetail(
    val flights: List<BusinessMealFlight> = emptyList()
) : Parcelable
