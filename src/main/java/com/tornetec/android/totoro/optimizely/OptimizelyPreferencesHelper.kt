/*
 * Stores and reads back, through the injected preference repository, one long timestamp in
 * milliseconds under a single fixed key. A read before any save returns 0L.
 */
package com.tornetec.android.totoro.optimizely

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType

class OptimizelyPreferencesHelper(
    private val preferenceRepository: IPreferenceRepository
) {
    companion object {
        const val OPTIMIZELY_DATA_FILE_DATE_KEY = "OPTIMIZELY_DATA_FILE_DATE"
    }

    /**
     * Saved date
     */
    fun getDataFileDate(): Long = preferenceRepository.getLong(OPTIMIZELY_DATA_FILE_DATE_KEY, 0L)

    /**
     * Save current date in data file date
     */
    fun saveDataFileDate() {
        // Records the wall-clock time of this call, not a time passed in, so it should be called
        // once the data file has been obtained.
        preferenceRepository.savePreference(
            preferencesType = PreferencesType.PrefLong(System.currentTimeMillis()),
            keyName = OPTIMIZELY_DATA_FILE_DATE_KEY
        )
    }
}
