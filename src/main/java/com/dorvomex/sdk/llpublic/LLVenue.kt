package com.dorvomex.sdk.llpublic

import com.dorvomex.sdk.llprivate.Venue
import com.dorvomex.sdk.llprivate.buildingsToLLBuildings

/**
 * A loaded venue, as the public API hands it out.
 */
class LLVenue(venue: Venue) {
    val id: String = venue.id
    val name: String = venue.name
    val airportCode: String = venue.airportCode
    val assetVersion: String = venue.assetVersion
    val buildings: List<LLBuilding> = buildingsToLLBuildings(venue.buildings)
}
