/*
 * Request body for a postal address, with the same JSON keys as the address response but without
 * usage and links.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.google.gson.annotations.SerializedName

/**
 * The street property is written under the key "streetHousenumber". Country and state each go as a
 * code and name pair.
 */
internal data class PostalAddressRequestDto(
    @SerializedName("city") val city: String? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
    @SerializedName("streetHousenumber") val streetAndHouseNumber: String? = null,
    @SerializedName("additionalInformation") val additionalInformation: String? = null,
    @SerializedName("corporateName") val corporateName: String? = null,
    @SerializedName("country") val countryDto: CodeNameDto? = null,
    @SerializedName("stateOrProvince") val stateOrProvinceDto: CodeNameDto? = null,
)
