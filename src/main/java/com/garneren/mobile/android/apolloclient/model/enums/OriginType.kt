/*
 * Classifies trip origins by kind of place and parses their text codes, defaulting to OTHER.
 */
package com.garneren.mobile.android.apolloclient.model.enums

/**
 * Domain enum for Origin type discrimination
 */
enum class OriginType {
    CITY, AIRPORT, BUS_STATION, RAILWAY_STATION, HELIPORT, STOPOVER, FERRY_STATION, OTHER;

    companion object {
        fun valueOfCode(value: String?): OriginType {
            // For example, "BUS_STATION" matches, but "bus station" gives OTHER.
            return entries.firstOrNull { it.name == value } ?: OTHER
        }
    }
}
