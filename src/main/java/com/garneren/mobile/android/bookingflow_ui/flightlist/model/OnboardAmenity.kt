/*
 * Onboard amenity keyed by a required code; title and image URL may be null.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class OnboardAmenity(
    val code: String,
    val title: String?,
    val imageUrl: String?
)
