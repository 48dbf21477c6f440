/*
 * Request body for a phone number. The country is sent under "country" as a full country value set
 * entry, not as a bare code.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CountryValueSetDto
import com.google.gson.annotations.SerializedName

internal data class PhoneNumberRequestDto(
    @SerializedName("number") val phoneNumber: String? = null,
    @SerializedName("country") val phoneCountryCode: CountryValueSetDto? = null,
)
