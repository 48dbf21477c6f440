package com.garneren.mobile.android.travelapi.reservation.internal.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Helper class to represent the detail address used for this add-on
 * @property contactType address usage code ([UpdateUmnrCodeDto])
 * @property streetAndHouseNumber address with house number
 * @property city address city
 * @property country address country
 * @property postalCode address zipcode
 */
data class UpdateUmnrUnaccompaniedMinorContactAddressDto(
    @SerializedName("contactType") val contactType: UpdateUmnrCodeDto? = null,
    @SerializedName("streetAndHouseNumber") val streetAndHouseNumber: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("country") val country: UpdateUmnrCodeDto? = null,
    @SerializedName("postalCode") val postalCode: String? = null
)
