/*
 * Reads and writes, in the shared preference repository, the wall-clock time in milliseconds of
 * the last call for each of three data sets: emergency and disruption banners, partners, and
 * promotional banners. Each getter returns 0 when nothing has been saved, which reads as a call
 * made at the epoch. Each update stamps the moment it runs, not the moment the request started.
 */
package com.garneren.mobile.android.travelapi.crs

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType

internal class CRSPreferencesHelper(private val preferenceRepository: IPreferenceRepository) {
    fun getEmergencyAndDisruptionLastCallTime() =
        preferenceRepository.getLong(EMERGENCY_AND_DISRUPTION_LAST_API_CALL_TIME, 0L)

    fun getPartnersLastCallTime() =
        preferenceRepository.getLong(PARTNERS_LAST_API_CALL_TIME, 0L)

    fun getPromotionalBannerLastCallTime() =
        preferenceRepository.getLong(PROMOTIONAL_BANNER_LAST_API_CALL_TIME, 0L)

    fun updateEmergencyAndDisruptionLastCallTime() =
        preferenceRepository.savePreference(
            PreferencesType.PrefLong(System.currentTimeMillis()),
            EMERGENCY_AND_DISRUPTION_LAST_API_CALL_TIME
        )

    fun updatePartnersLastCallTime() =
        preferenceRepository.savePreference(
            PreferencesType.PrefLong(System.currentTimeMillis()),
            PARTNERS_LAST_API_CALL_TIME
        )

    fun updatePromotionalBannerLastCallTime() =
        preferenceRepository.savePreference(
            PreferencesType.PrefLong(System.currentTimeMillis()),
            PROMOTIONAL_BANNER_LAST_API_CALL_TIME
        )

    /**
     * The keys are private. Renaming one orphans any value already saved under the old key.
     */
    private companion object {
        const val EMERGENCY_AND_DISRUPTION_LAST_API_CALL_TIME = "EMERGENCY_AND_DISRUPTION_LAST_API_CALL_TIME"
        const val PARTNERS_LAST_API_CALL_TIME = "PARTNERS_LAST_API_CALL_TIME"
        const val PROMOTIONAL_BANNER_LAST_API_CALL_TIME = "PROMOTIONAL_BANNER_LAST_API_CALL_TIME"
    }
}
