package com.garneren.mobile.android.feature.referencedata.domain.model

/**
 * A pair of two stopover airports.
 *
 * @property origin The departure airport.
 * @property destination The arrival airport.
 */
data class StopoversPair(
    val origin: Stopover?,
    val destination: Stopover?,
)
