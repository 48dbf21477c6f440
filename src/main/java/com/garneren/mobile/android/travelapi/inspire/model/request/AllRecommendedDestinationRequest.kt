/*
 * Holds a required code and type, and @Parcelize generates the Parcelable implementation.
 */
package com.garneren.mobile.android.travelapi.inspire.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllRecommendedDestinationRequest(
    val code: String,
    val type: String
): Parcelable
