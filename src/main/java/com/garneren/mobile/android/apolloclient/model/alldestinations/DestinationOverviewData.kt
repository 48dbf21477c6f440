/*
 * One destination's overview: optional IATA code plus theme and region lists, empty by default.
 */
package com.garneren.mobile.android.apolloclient.model.alldestinations

data class DestinationOverviewData(
    val id : String,
    val iataCode : String? = null,
    val inspiredThemeList : List<InspireTheme> = listOf(),
    val inspiredRegionList : List<InspireRegion> = listOf()
)
