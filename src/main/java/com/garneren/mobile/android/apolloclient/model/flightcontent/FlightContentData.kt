package com.garneren.mobile.android.apolloclient.model.flightcontent

/**
 * Domain models for Flight Content (Cabin Classes)
 */
data class FlightContentData(
    val id: String,
    val contentCabinClasses: List<ContentCabinClass> = emptyList()
)
