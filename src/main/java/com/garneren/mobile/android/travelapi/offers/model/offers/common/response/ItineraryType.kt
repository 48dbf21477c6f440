package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

/** The kind of trip a search context describes, by the API's itinerary type names. */
enum class ItineraryType {
    ONE_WAY, RETURN, OPEN_JAW, MULTIPLE;

    companion object {
        /** The type with this name, in any case; null for an unknown name. */
        fun fromString(value: String): ItineraryType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }

        fun fromType(type: String): ItineraryType? = fromString(type)
    }
}
