/*
 * Wraps one AllRecommendedDestinationRequest as its origin, and @Parcelize generates the
 * Parcelable code so it can be written to a Parcel.
 */
package com.garneren.mobile.android.travelapi.inspire.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllRecommendedDestinationOriginRequest(
    val origin: AllRecommendedDestinationRequest,
): Parcelable
