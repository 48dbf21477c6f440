package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.google.gson.annotations.SerializedName

/**
 * Title, names and birth date of the customer.
 */
internal data class IdentityDto(
    @SerializedName("title") val titleDto: CodeNameDto? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("dateOfBirth") val dateOfBirth: String? = null,
)
