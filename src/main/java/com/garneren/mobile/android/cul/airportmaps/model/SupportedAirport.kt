/*
 * Parcelable airport entry holding its code, an optional name and its per-language map codes.
 */
package com.garneren.mobile.android.cul.airportmaps.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * airportName is mutable and nullable but defaults to an empty string.
 */
@Parcelize
data class SupportedAirport(
    val airportCode: String,
    var airportName: String? = "",
    val mapCode: List<MapCode>
) : Parcelable
