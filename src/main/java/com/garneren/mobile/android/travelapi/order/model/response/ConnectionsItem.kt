/*
 * Describes one connection with its endpoints, duration, fare family name and ordered segments,
 * parcelable so it can travel in a Bundle or Intent.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConnectionsItem(
    val duration: String? = null,
    val origin: AirportOfStop? = null,
    val destination: AirportOfStop? = null,
    val connectionId: String? = null,
    val fareFamilyName: String? = null,
    val segments: List<SegmentsItem> = listOf(),
    val changedConnection: Boolean = false
) : Parcelable
