package com.garneren.mobile.android.booking.feature.internal.memory

import android.text.format.DateUtils
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsRequest

/**
 * Repository to save [TopDeals] response in memory
 * @param cacheDuration the duration we authorize the domain layer to use the cache, default = 1h
 */
internal class TopDealsMemoryCache(private val cacheDuration: Long = DateUtils.HOUR_IN_MILLIS) {

    // save top deals data. TopDeals is the data response and the request is used as key for the cache.
    private val topDeals = hashMapOf<TopDealsRequest, Pair<Long, TopDeals>>()

    /**
     * Intern function to check if the cached data is still valid
     */
    private fun isCacheValid(pair: Pair<Long, TopDeals>): Boolean =
        System.currentTimeMillis() - pair.first <= cacheDuration

    /**
     * Insert an item in the cache, using the current time
     */
    fun insertTopDeals(key: TopDealsRequest, data: TopDeals) {
        // Lookups match only a request equal under TopDealsRequest's equals and hashCode. Storing
        // again under such a key overwrites the entry and resets its timestamp.
        topDeals[key] = System.currentTimeMillis() to data
    }

    /**
     * Load an item in the cache if existing and still valid
     */
    fun loadTopDeals(key: TopDealsRequest): TopDeals? = topDeals[key]?.takeIf {
        // With the 1h default, data inserted at t is still returned at t + 3,600,000 ms and gives
        // null one ms later. The stale entry stays in the map.
        isCacheValid(it)
    }?.second
}
