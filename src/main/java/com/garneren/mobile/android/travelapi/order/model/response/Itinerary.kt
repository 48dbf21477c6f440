/*
 * Holds an itinerary's type, connections and string-keyed links; the collections default to empty,
 * not null.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Itinerary(
    val links: Map<String, Link> = emptyMap(),
    val type: String?=null,
    val connections: List<ConnectionsItem> = emptyList(),
) : Parcelable
