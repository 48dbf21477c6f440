/*
 * Kinds of origin or destination, with AIRPORT as the fallback for unknown names.
 */
package com.garneren.mobile.android.feature.referencedata.domain.model

enum class OriginDestinationType {
    CITY,
    AIRPORT,
    BUS_STATION,
    RAILWAY_STATION,
    HELIPORT,
    OTHER;

    companion object {
        /**
         * Matching is exact and case-sensitive: "CITY" gives CITY, but "city" or null gives
         * AIRPORT.
         */
        fun fromName(type: String?): OriginDestinationType {
            return OriginDestinationType.entries.find { it.name == type }
                ?: AIRPORT // Default to Airport if not found
        }
    }
}
