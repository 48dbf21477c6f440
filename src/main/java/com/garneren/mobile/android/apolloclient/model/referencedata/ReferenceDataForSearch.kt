package com.garneren.mobile.android.apolloclient.model.referencedata

/**
 * Data class to define data structure for Reference data for Search options
 */
data class ReferenceDataForSearch(
    val market: String,
    val defaultLocation: SearchItemLocation? = null,
    val locations: List<SearchItemLocation> = emptyList(),
    val cabinsList: List<CabinClass> = emptyList()
)
