/*
 * Cabin category whose code enum supplies its icon drawable; description and image URL default to
 * null.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class OnboardCabinCategory(
    val code: OnboardCabinCategoryCode,
    val title: String,
    val description: String? = null,
    val imageUrl: String? = null
)
