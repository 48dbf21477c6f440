package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.google.gson.annotations.SerializedName

/**
 * [ErrorDetailsDto] Data Transfer Object
 *
 * This data class maps the error details from an API error response.
 * It contains an error code and a description.
 *
 * @property code Error code.
 * @property description Description of the error.
 */
internal data class ErrorDetailsDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("description") val description: String? = null,
)
