package com.garneren.mobile.android.travelapi.customer.internal.model.personalinformation

import com.google.gson.annotations.SerializedName

/**
 * A code with its label and description (phone, email and address type, usage and status).
 */
internal data class CodeNameDescriptionDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
)
