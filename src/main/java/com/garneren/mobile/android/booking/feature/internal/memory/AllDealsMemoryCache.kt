package com.garneren.mobile.android.booking.feature.internal.memory

import android.text.format.DateUtils
import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDeals

/**
 * Repository to save [AllDeals] response in memory
 * @param cacheDuration the duration we authorize the domain layer to use the cache, default = 24h
 */
internal class AllDealsMemoryCache(private val cacheDuration: Long = DateUtils.DAY_IN_MILLIS) {

    // save all deals data. AllDeals is the data response, stored with its insertion time under a string key.
    private val allDeals = hashMapOf<String, Pair<Long, AllDeals>>()

    /**
     * Intern function to check if the cached data is still valid
     */
    private fun isCacheValid(pair: Pair<Long, AllDeals>): Boolean =
        System.currentTimeMillis() - pair.first <= cacheDuration

    /**
     * Insert an item in the cache, using the current time
     */
    fun insertAllDeals(key: String, data: AllDeals) {
        // Re-inserting under an existing key replaces its data and restarts its lifetime. Expired
        // entries are never removed from the map; loading only ignores them.
        allDeals[key] = System.currentTimeMillis() to data
    }

    /**
     * Load an item in the cache if existing and still valid
     */
    fun loadAllDeals(key: String): AllDeals? = allDeals[key]?.takeIf {
        // An entry exactly cacheDuration old still counts as valid. With the 24h default, data
        // inserted at t is returned up to t + 86,400,000 ms.
        isCacheValid(it)
    }?.second

}
