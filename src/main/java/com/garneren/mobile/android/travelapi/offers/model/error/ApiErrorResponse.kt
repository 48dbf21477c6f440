package com.garneren.mobile.android.travelapi.offers.model.error

/**
 * Class representing an api response error
 *
 * @param errors list of [ApiError]
 */
public data class ApiErrorResponse(
    val errors: List<ApiError> = emptyList()
)
