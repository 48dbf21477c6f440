/*
 * Wraps the supported airports in one list; unlike its entries, it is not Parcelable.
 */
package com.garneren.mobile.android.cul.airportmaps.model

data class SupportedAirportList(
    val airports: List<SupportedAirport>
)
