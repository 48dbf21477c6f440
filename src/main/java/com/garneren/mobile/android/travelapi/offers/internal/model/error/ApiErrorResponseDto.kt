package com.garneren.mobile.android.travelapi.offers.internal.model.error

import com.google.gson.annotations.SerializedName

/**
 * DTO for an API error response.
 *
 * @property errors List of error details returned by the API.
 */
internal data class ApiErrorResponseDto(
    @SerializedName("errors") val errors: List<ApiErrorDto>? = null
)
