/*
 * Holds a temporary address for a recovered bag, with each part a nullable String that Gson maps
 * from JSON.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * validityDate is kept as an unparsed String, so no date parsing happens here.
 */
internal data class TempRecoveryBagAddressDto(
    @SerializedName("line")
    val line: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("stateOrRegion")
    val stateOrRegion: String? = null,
    @SerializedName("country")
    val country : String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("validityDate")
    val validityDate: String? = null
)
