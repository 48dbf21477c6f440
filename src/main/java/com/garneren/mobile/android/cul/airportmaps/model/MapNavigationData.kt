package com.garneren.mobile.android.cul.airportmaps.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Optional origin and destination data for the map
 *
 * @param from String: location to search
 * @param to String: location that needs to be reached
 */
@Parcelize
data class MapNavigationData(
    val from: String?,
    val to: String?
) : Parcelable
