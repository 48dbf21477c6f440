package com.garneren.mobile.android.travelapi.inspire.internal.model

/**
 * Holds a wind direction and a list of speeds; each ValueDto carries its own unit.
 */
data class WindDto(
    val direction: Int? = null,
    val speed: List<ValueDto>? = null
)
