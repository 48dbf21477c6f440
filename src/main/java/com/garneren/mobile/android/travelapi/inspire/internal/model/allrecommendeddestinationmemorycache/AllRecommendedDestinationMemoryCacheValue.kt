package com.garneren.mobile.android.travelapi.inspire.internal.model.allrecommendeddestinationmemorycache

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination

/**
 * Represents the value stored in the AllRecommendedDestinationMemoryCache.
 *
 * @property cacheStorageTime The timestamp indicating when the data was cached.
 * @property marketCode The market code to filter recommended destinations.
 * @property allRecommendedDestination The cached recommended destinations.
 */
data class AllRecommendedDestinationMemoryCacheValue(
    val cacheStorageTime: Long,
    val marketCode: String,
    val allRecommendedDestination: AllRecommendedDestination
)
