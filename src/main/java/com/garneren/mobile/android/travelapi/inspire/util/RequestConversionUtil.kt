/*
 * Converts public request models into internal request DTOs by copying their fields unchanged. The
 * destination-request mapper reuses the origin mapper for its nested origin. The all-destinations
 * mapper builds its nested DTO inline from the origin's code and type.
 */
package com.garneren.mobile.android.travelapi.inspire.util

import com.garneren.mobile.android.travelapi.inspire.internal.model.request.AllRecommendedDestinationOriginRequestDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.request.AllRecommendedDestinationRequestDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.request.RecommendedDestinationOriginRequestDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.request.RecommendedDestinationRequestDto
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.RecommendedDestinationOriginRequest
import com.garneren.mobile.android.travelapi.inspire.model.request.RequestRecommendedDestination

/**
 * Mapping utils to [RecommendedDestinationOriginRequestDto]
 */
fun RecommendedDestinationOriginRequest.toRecommendedDestinationOriginRequestDto(): RecommendedDestinationOriginRequestDto {
    // Code and type are copied as they are. Nothing is validated or defaulted here.
    return RecommendedDestinationOriginRequestDto(
        code = code,
        type = type
    )
}

/**
 * Mapping utils to [RecommendedDestinationRequestDto]
 */
fun RequestRecommendedDestination.toRecommendedDestinationRequestDto(): RecommendedDestinationRequestDto {
    // The nested origin goes through the origin mapper above, so any change there also applies
    // here.
    return RecommendedDestinationRequestDto(
        gin = gin,
        origin = origin.toRecommendedDestinationOriginRequestDto(),
        numberOfRecommendedDestinations = numberOfRecommendedDestinations
    )
}

/**
 * Mapping utils to [AllRecommendedDestinationOriginRequestDto]
 */
fun AllRecommendedDestinationOriginRequest.toAllRecommendedDestinationOriginRequestDto(): AllRecommendedDestinationOriginRequestDto {
    // The origin is wrapped in an AllRecommendedDestinationRequestDto built directly from
    // origin.code and origin.type, not through toRecommendedDestinationOriginRequestDto.
    return AllRecommendedDestinationOriginRequestDto(
        origin = AllRecommendedDestinationRequestDto(
            code = origin.code,
            type = origin.type
        )
    )
}
