package com.garneren.mobile.android.travelapi.reservation.internal.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Helper class to model the different contacts needed
 * @property contactType contact usage code [UpdateUmnrCodeDto]
 * @property phoneNumber phone number
 * @property firstName contact firstName
 * @property lastName contact lastName
 */
data class UpdateUmnrUnaccompaniedMinorContactDto(
    @SerializedName("contactType") val contactType: UpdateUmnrCodeDto? = null,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null
)
