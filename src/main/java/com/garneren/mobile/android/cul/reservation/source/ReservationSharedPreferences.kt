/*
 * Stores per-user refresh bookkeeping and per-booking flags through the preference repository.
 * User keys append the identifier directly to a fixed prefix, with a null identifier mapping to
 * the bare prefix, so all anonymous callers share one entry. Booking keys join a prefix and the
 * booking code with an underscore. Each getter supplies its own default when nothing is stored.
 */
package com.garneren.mobile.android.cul.reservation.source

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType

class ReservationSharedPreferences(private val preferenceRepository: IPreferenceRepository) {

    /**
     * With nothing stored, this returns the current time rather than zero.
     */
    fun getLastSuccessfulUpdateTime(userIdentifier: String?): Long {
        return preferenceRepository.getLong(
            PREFERENCE_LAST_SUCCESSFUL_UPDATE_PNR_EXECUTION_TIME + (userIdentifier ?: ""),
            System.currentTimeMillis()
        )
    }

    /**
     * Must use the same key as the getter: prefix plus identifier, or the bare prefix for null.
     */
    fun setLastSuccessfulUpdateTime(userIdentifier: String?, lastUpdateTime: Long) {
        preferenceRepository.savePreference(
            PreferencesType.PrefLong(lastUpdateTime),
            PREFERENCE_LAST_SUCCESSFUL_UPDATE_PNR_EXECUTION_TIME + (userIdentifier ?: "")
        )
    }

    /**
     * Defaults to true when nothing is stored for this user.
     */
    fun isLastUpdatePnrState(userIdentifier: String?): Boolean {
        return preferenceRepository.getBoolean(
            PREFERENCE_LAST_UPDATE_PNR_STATE + (userIdentifier ?: ""),
            true
        )
    }

    fun setLastUpdatePnrState(userIdentifier: String?, pnrState: Boolean) {
        preferenceRepository.savePreference(
            PreferencesType.PrefBoolean(pnrState),
            PREFERENCE_LAST_UPDATE_PNR_STATE + (userIdentifier ?: "")
        )
    }

    /**
     * Defaults to false; e.g. booking code ABC123 reads key
     * SSCOP_FLOW_OPENED_FROM_RES_API_PARAM_ABC123.
     */
    fun isSscopFlowOpenedFromReservation(bookingCode: String): Boolean {
        return preferenceRepository.getBoolean("${SSCOP_FLOW_OPENED_FROM_RES_API_PARAM}_$bookingCode", false)
    }

    fun setSscopFlowOpened(bookingCode: String) {
        preferenceRepository.savePreference(
            PreferencesType.PrefBoolean(true),
            "${SSCOP_FLOW_OPENED_FROM_RES_API_PARAM}_$bookingCode"
        )
    }

    /**
     * Removes the key instead of saving false, so later reads fall back to the getter's false
     * default.
     */
    fun clearSscopFlowOpened(bookingCode: String) {
        preferenceRepository.removePreference("${SSCOP_FLOW_OPENED_FROM_RES_API_PARAM}_$bookingCode")
    }

    companion object {
        private const val SSCOP_FLOW_OPENED_FROM_RES_API_PARAM = "SSCOP_FLOW_OPENED_FROM_RES_API_PARAM"
        private const val PREFERENCE_LAST_SUCCESSFUL_UPDATE_PNR_EXECUTION_TIME = "USER_PREFERENCE_LAST_SUCCESSFUL_UPDATE_PNR_EXECUTION_TIME"
        private const val PREFERENCE_LAST_UPDATE_PNR_STATE = "USER_PREFERENCE_LAST_UPDATE_PNR_STATE"
    }
}
