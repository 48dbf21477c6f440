/*
 * Parcelable reservation reference: link, booking code, passengers, named links and itinerary; the
 * list and the map default to empty rather than null.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Reservation(
    val href: String? = null,
    val bookingCode: String? = null,
    val passengers: List<PassengersItem> = emptyList(),
    val links: Map<String, Link> = emptyMap(),
    val itinerary: Itinerary? = null,
) : Parcelable
