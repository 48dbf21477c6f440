/*
 * Wraps the personal information held under the JSON key "personalInformation"; if that key is
 * absent, the property stays null.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.google.gson.annotations.SerializedName

internal data class PersonalInformationResponseDto(
    @SerializedName("personalInformation")
    val personalInformationDto: PersonalInformationDto? = null
)
