package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import androidx.compose.runtime.Stable

/**
 * Data class representing an amenity in a timeline item.
 *
 * @param imageUrl The URL of the image representing the amenity.
 * @param label The label of the amenity.
 */
@Stable
data class TimelineAmenity(
    val imageUrl: String?,
    val label: String?
)
