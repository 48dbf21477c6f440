package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.google.gson.annotations.SerializedName

/**
 * [ErrorMessageDto] Data Transfer Object
 *
 * This data class represents an error message in the API response.
 *
 * @property code Error code
 * @property name Name of the error
 */
internal data class ErrorMessageDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
)
