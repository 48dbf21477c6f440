package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links.PostalAddressLinksDto
import com.google.gson.annotations.SerializedName

/**
 * A postal address of the customer, its usage (direct or business) and its links.
 */
internal data class PostalAddressDto(
    @SerializedName("city") val city: String? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
    @SerializedName("streetHousenumber") val streetAndHouseNumber: String? = null,
    @SerializedName("additionalInformation") val additionalInformation: String? = null,
    @SerializedName("corporateName") val corporateName: String? = null,
    @SerializedName("country") val countryDto: CodeNameDto? = null,
    @SerializedName("stateOrProvince") val stateOrProvince: CodeNameDto? = null,
    @SerializedName("usage") val usageDto: CodeNameDescriptionDto? = null,
    @SerializedName("_links") val postalAddressLinksDto: PostalAddressLinksDto? = null,
)
