package com.garneren.mobile.android.apolloclient.util

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType

/**
 * Helper class to manage the cache of the Apollo queries.
 */
class ApolloCachingHelper(private val preferenceRepository: IPreferenceRepository) {
    /**
     * Check if the timestamp for a given query has expired
     * @param query The query to check the timestamp of
     * @return `true` if the timestamp has expired, `false` otherwise
     */
    fun isCacheExpired(query: ApolloCacheQuery): Boolean {
        // The timestamp is keyed by the enum constant's name, so renaming a constant loses its
        // saved timestamp. The default of 0 makes a query that was never saved count as expired.
        val savedTimestamp = preferenceRepository.getLong(query.name, 0)
        val currentTimeMillis = System.currentTimeMillis()
        val timeElapsed = currentTimeMillis - savedTimestamp
        // The check is strictly greater, so a query exactly at its duration is still fresh.
        return timeElapsed > query.duration
    }

    /**
     * Update the timestamp for a given query
     * @param query The query to update the timestamp for
     */
    fun updateCacheTimestamp(query: ApolloCacheQuery) {
        preferenceRepository.savePreference(
            PreferencesType.PrefLong(System.currentTimeMillis()),
            query.name
        )
    }
}
