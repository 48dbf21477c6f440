/*
 * Describes one phone number read by Gson, keeping both the international and plain number strings
 * alongside country, type, usage and status objects and a "_links" object.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation.links.PhoneNumberLinksDto
import com.google.gson.annotations.SerializedName

/**
 * No field is required: each defaults to null, so callers must handle any of them being absent
 * from the response.
 */
internal data class PhoneNumberDto(
    @SerializedName("internationalNumber")
    val internationalNumber: String? = null,
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("country")
    val countryDto: CodeNameDto? = null,
    @SerializedName("type")
    val typeDto: CodeNameDescriptionDto? = null,
    @SerializedName("usage")
    val usageDto: CodeNameDescriptionDto? = null,
    @SerializedName("status")
    val statusDto: CodeNameDescriptionDto? = null,
    @SerializedName("_links")
    val phoneNumberLinksDto: PhoneNumberLinksDto? = null
)
