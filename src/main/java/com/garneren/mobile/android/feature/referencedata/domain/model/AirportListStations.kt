/*
 * Holds an optional preferred stopover plus recent and all stopover lists, all defaulting to
 * empty.
 */
package com.garneren.mobile.android.feature.referencedata.domain.model

data class AirportListStations(
    val preferredStation: Stopover? = null,
    val recentStations: List<Stopover> = listOf(),
    val allStations: List<Stopover> = listOf()
)
