/*
 * Holds one venue's metadata and its buildings, which can be reassigned after construction because
 * the list is mutable.
 */
package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.llpublic.LLVenueFiles
import org.maplibre.android.geometry.LatLng

data class Venue(
    val id: String,
    val venueFiles: LLVenueFiles,
    val name: String,
    val airportCode: String,
    val details: String,
    val assetVersion: String,
    val category: String,
    val venueCenter: LatLng,
    val venueRadius: Int = -1,
    val defaultOrdinal: Int = -1,
    val queueTypes: List<QueueType>,
    val enableGrab: Boolean,
    var buildings: List<Building> = listOf(),
    val hasDynamicPOIs: Boolean,
    val hasDynamicSecurityWaitTimePOIs: Boolean,
    val venueBounds: List<LatLng>?,
) {
    /**
     * Filters on every call by each building's shouldDisplay flag, so the result follows whatever
     * list is currently assigned.
     */
    fun visibleBuildings(): List<Building> = buildings.filter { building -> building.shouldDisplay }
}
