/*
 * Converts error DTOs from the API layer into public error models, turning each DTO in the
 * response's error list into an ApiError.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.error.ApiErrorDto
import com.garneren.mobile.android.travelapi.offers.internal.model.error.ApiErrorResponseDto
import com.garneren.mobile.android.travelapi.offers.model.error.ApiError
import com.garneren.mobile.android.travelapi.offers.model.error.ApiErrorResponse

internal fun ApiErrorResponseDto.toApiErrorResponse(): ApiErrorResponse {
    // A null error list becomes an empty list, never null.
    return ApiErrorResponse(
        errors = errors?.map { it.toApiError() } ?: emptyList()
    )
}

/**
 * A missing code becomes 0, so an absent code looks the same as a literal 0; the other fields pass
 * through unchanged.
 */
internal fun ApiErrorDto.toApiError(): ApiError {
    return ApiError(
        code = code ?: 0,
        name = name,
        description = description,
        errorInInputPath = errorInInputPath,
        passengerId = passengerId
    )
}
