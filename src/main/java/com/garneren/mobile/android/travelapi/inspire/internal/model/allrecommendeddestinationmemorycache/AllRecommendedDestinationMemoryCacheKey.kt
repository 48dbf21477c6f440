package com.garneren.mobile.android.travelapi.inspire.internal.model.allrecommendeddestinationmemorycache

import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest

/**
 * Represents a unique cache key for all recommended destinations.
 *
 * This key combines the market code and the origin of the request,
 * ensuring accurate identification and isolation of cached data
 * per request context.
 *
 * @property marketCode The market code used for regional filtering.
 * @property allRecommendedDestinationOriginRequest The origin of the request.
 */
data class AllRecommendedDestinationMemoryCacheKey(
    val marketCode: String,
    val allRecommendedDestinationOriginRequest: AllRecommendedDestinationOriginRequest
)
