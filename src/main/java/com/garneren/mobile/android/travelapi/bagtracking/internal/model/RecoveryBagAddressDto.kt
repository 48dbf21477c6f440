package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Permanent address of a lost-bag report, as the factory maps it; a missing key stays null.
 */
internal data class RecoveryBagAddressDto(
    @SerializedName("line")
    val line: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("stateOrRegion")
    val stateOrRegion: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null
)
