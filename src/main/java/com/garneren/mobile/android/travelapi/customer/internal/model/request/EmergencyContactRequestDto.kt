/*
 * Request body with the fields of an emergency contact: email, phone number, given names and
 * surname, each a nullable string.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class EmergencyContactRequestDto(
    @SerializedName("email") val email: String? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("givenNames") val givenNames: String? = null,
    @SerializedName("surname") val surname: String? = null,
)
