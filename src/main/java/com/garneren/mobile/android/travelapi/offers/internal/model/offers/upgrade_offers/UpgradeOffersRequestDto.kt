/*
 * Gson-mapped request body for fetching upgrade offers; each property is written under the JSON
 * key named in its annotation.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upgrade_offers

import com.google.gson.annotations.SerializedName

internal data class UpgradeOffersRequestDto(
    @SerializedName("commercialCabins")
    val commercialCabins: List<String>,
    @SerializedName("customer")
    val customer: CustomerDto? = null,
    @SerializedName("bookingFlow")
    val bookingFlow: String,
    @SerializedName("focusedConnection")
    val focusedConnection: Int,
    @SerializedName("reservationId")
    val reservationId: String
) {
    /**
     * Wraps the profile id so it goes out nested under the customer key.
     */
    data class CustomerDto(
        @SerializedName("profileId")
        val profileId: String
    )
}
