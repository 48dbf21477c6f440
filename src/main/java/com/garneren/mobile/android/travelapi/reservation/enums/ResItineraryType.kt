/*
 * Itinerary shapes such as return, one way or open jaw; toString returns each constant's own
 * string.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResItineraryType(private val type: String) {
    RETURN("RETURN"),
    ONE_WAY("ONE_WAY"),
    MULTIPLE("MULTIPLE"),
    OPEN_JAW("OPEN_JAW"),
    SAMEDAY_RETURN("SAMEDAY_RETURN"),
    DEFAULT("DEFAULT"),
;
    override fun toString() = type
}
