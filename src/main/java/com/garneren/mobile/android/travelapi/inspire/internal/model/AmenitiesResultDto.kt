/*
 * Gson-filled amenities response holding amenity, category and flight lists. Each list stays null
 * when its key is absent, and private setters leave the filling to reflection.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

class AmenitiesResultDto {
    @SerializedName("amenities")
    var amenities: List<AmenityResultDto>? = null
        private set
    @SerializedName("categories")
    var categories: List<CategoryResultDto>? = null
        private set
    @SerializedName("flights")
    var flights: List<FlightResultDto>? = null
        private set
}
