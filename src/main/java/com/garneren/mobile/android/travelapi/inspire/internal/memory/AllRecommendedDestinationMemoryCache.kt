package com.garneren.mobile.android.travelapi.inspire.internal.memory

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.internal.model.allrecommendeddestinationmemorycache.AllRecommendedDestinationMemoryCacheKey
import com.garneren.mobile.android.travelapi.inspire.internal.model.allrecommendeddestinationmemorycache.AllRecommendedDestinationMemoryCacheValue

import java.util.HashMap

/**
 * In-memory cache for the all inspiring destinations API response.
 *
 * @property cacheDuration Validity duration of the cache in milliseconds (default: 1 hour).
 */

class AllRecommendedDestinationMemoryCache(
    private val cacheDuration: Long = 3600000
) {
    private var allRecommendedDestination: HashMap<AllRecommendedDestinationMemoryCacheKey, AllRecommendedDestinationMemoryCacheValue> = hashMapOf()

    /**
     * Inserts a new entry into the cache.
     *
     * @param key Cache key
     * @param data Data to store
     */
    fun insertAllRecommendedDestination(key: AllRecommendedDestinationMemoryCacheKey, data: AllRecommendedDestination) {
        // Inserting an existing key replaces its entry and restarts its expiry clock.
        allRecommendedDestination[key] = AllRecommendedDestinationMemoryCacheValue(
            cacheStorageTime = System.currentTimeMillis(),
            marketCode = key.marketCode,
            allRecommendedDestination = data
        )
    }

    /**
     * Loads data associated with the given key.
     *
     * @param key Cache key
     * @return Cached data if valid, otherwise null
     */
    fun loadAllRecommendedDestination(key: AllRecommendedDestinationMemoryCacheKey): AllRecommendedDestination? {
        // Expired entries are never removed here; they stay in the map and yield null until the
        // same key is inserted again.
        return allRecommendedDestination[key]
            ?.takeIf { isCacheValid(it, key.marketCode) }
            ?.allRecommendedDestination
    }

    /**
     * Checks whether a cache entry is still valid based on
     * expiration delay and market code match.
     */
    private fun isCacheValid(value: AllRecommendedDestinationMemoryCacheValue, marketCode: String): Boolean {
        // An entry stays valid up to and including cacheDuration ms after storage: with the
        // default 3600000, data stored at t is served until t + 3600000 and rejected one
        // millisecond later.
        return System.currentTimeMillis() - value.cacheStorageTime <= this.cacheDuration
                && value.marketCode == marketCode
    }
}
