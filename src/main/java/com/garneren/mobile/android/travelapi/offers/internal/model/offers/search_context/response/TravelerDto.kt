/*
 * Holds one traveler read by Gson from a search-context JSON response, with each property filled
 * from the JSON key named in its @SerializedName.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable because Gson leaves keys absent from the JSON as null; birthDate stays
 * an unparsed string.
 */
internal data class TravelerDto(
    @SerializedName("passengerId") val passengerId: Int?,
    @SerializedName("birthDate") val birthDate: String?,
    @SerializedName("customer") val customer: Boolean?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("travelerKey") val travelerKey: Int?,
    @SerializedName("travelerSource") val travelerSource: String?
)
