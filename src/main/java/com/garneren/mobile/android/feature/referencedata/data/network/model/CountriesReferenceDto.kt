/*
 * Gson model for one country's reference data: areas, cabins, origins, destinations, a default
 * location, and seat and passenger limits.
 */
package com.garneren.mobile.android.feature.referencedata.data.network.model

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin names origins and destinations differ from the JSON keys originsWithType and
 * destinationsWithType, and every field is nullable because Gson leaves absent keys null.
 */
data class CountriesReferenceDto (
    @SerializedName("areas") var areas: List<AreaDto>?,
    @SerializedName("code") var code: String?,
    @SerializedName("commercialCabins") var commercialCabins: List<CommercialCabinDto>?,
    @SerializedName("defaultLocation") var defaultLocation: OriginDestinationWithTypeDto?,
    @SerializedName("destinationsWithType") var destinations: List<OriginDestinationWithTypeDto>?,
    @SerializedName("label") var label: String?,
    @SerializedName("maximumNumberOfSeats") var maximumNumberOfSeats: Int?,
    @SerializedName("minimumNumberOfAdults") var minimumNumberOfAdults: Int?,
    @SerializedName("originsWithType") var origins: List<OriginDestinationWithTypeDto>?,
    @SerializedName("passengerTypes") var passengerTypes: List<PassengerTypeDto>?,
    @SerializedName("splitPrice") var splitPrice: Boolean?,
)
