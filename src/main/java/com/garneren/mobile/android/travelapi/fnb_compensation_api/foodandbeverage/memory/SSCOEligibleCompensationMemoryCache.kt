/*
 * Holds eligible-compensation responses in memory by booking code, each valid for a fixed window
 * after it is stored. Lookups compare the stored time with that window, and expired entries read
 * as absent but stay in the map until they are overwritten.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.memory

import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import kotlin.time.Duration.Companion.minutes

class SSCOEligibleCompensationMemoryCache(
    private val cacheDurationMillis: Long = 15.minutes.inWholeMilliseconds
) {

    private val responsesByBookingCode = mutableMapOf<String, Pair<Long, FNBEligibleCompensationResponse>>()

    fun getCachedResponse(
        bookingCode: String,
    ): FNBEligibleCompensationResponse? {
        val cachedResponse = responsesByBookingCode[bookingCode] ?: return null
        val cacheAge = System.currentTimeMillis() - cachedResponse.first

        // An age equal to the window still counts as fresh: with the default 900000 ms, an entry
        // 900000 ms old is returned and one 900001 ms old is not.
        return if (cacheAge <= cacheDurationMillis) {
            cachedResponse.second
        } else {
            null
        }
    }

    fun isCached(bookingCode: String): Boolean {
        val cachedResponse = responsesByBookingCode[bookingCode] ?: return false
        val cacheAge = System.currentTimeMillis() - cachedResponse.first
        return cacheAge <= cacheDurationMillis
    }

    fun cacheResponse(bookingCode: String, data: FNBEligibleCompensationResponse) {
        val currentTimeMillis = System.currentTimeMillis()
        responsesByBookingCode[bookingCode] = currentTimeMillis to data.copy(
            cacheTimestamp = currentTimeMillis
        )
    }
}
