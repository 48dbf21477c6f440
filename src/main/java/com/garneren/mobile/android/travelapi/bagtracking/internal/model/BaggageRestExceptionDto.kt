package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Error body of the bag-tracking API: the HTTP status and the business error.
 */
internal data class BaggageRestExceptionDto(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("restError")
    val restError: BaggageRestErrorDto = BaggageRestErrorDto()
)

/**
 * Business error: a code such as "business.404.001", its name and description.
 */
internal data class BaggageRestErrorDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null
)
