/*
 * Keeps one boolean in shared preferences that says whether commercial notifications are enabled.
 * On construction it first moves any older value out of a separate legacy preferences file. When
 * nothing is stored, the default depends on the Android version. Each read and write catches
 * exceptions, reports them to Crashlytics and carries on, so a failed read yields false.
 */
package com.garneren.mobile.android.cul.notification.source

import android.content.SharedPreferences
import android.os.Build
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class NotificationSharedPreferences(
        preferenceRepository: IPreferenceRepository,
        legacyPackageName: String,
) {
    /**
     * Declared before the init block, so it is already set when migration writes through
     * setCommercialNotificationsEnabled; if it is null, reads return false and writes do nothing.
     */
    private val preferences = preferenceRepository.getSharedPreferences()
    private val legacyPreferences = preferenceRepository.getSharedPreferences(legacyPackageName)

    companion object {
        const val COMMERCIAL_NOTIFICATIONS = "COMMERCIAL_NOTIFICATIONS"
    }

    init {
        migrateLegacySettings()
    }

    private fun isPreTiramisu(): Boolean {
        // Supplies the default for a missing value: for example, a device on API 31 reads a
        // missing key as true, and one on API 34 reads it as false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
    }

    @Deprecated("Migration of the legacy settings")
    @Suppress("DEPRECATION")
    private fun migrateLegacySettings() {
        try {
            // Copies the legacy value only when its key exists, then removes the key, so later
            // constructions find nothing to migrate and cannot overwrite a newer setting.
            legacyPreferences?.let { sharedPreferences ->
                if (sharedPreferences.contains("commercial_push")) {
                    setCommercialNotificationsEnabled(
                            sharedPreferences.getBoolean("commercial_push", isPreTiramisu())
                    )
                    sharedPreferences.edit()
                            .remove("commercial_push")
                            .apply()
                }
            }
        } catch (e: Exception) {
            val crashlyticsInstance = FirebaseCrashlytics.getInstance()
            crashlyticsInstance.log("Failed to get migrate old KLM settings sharedPref")
            crashlyticsInstance.recordException(e)
        }
    }

    fun isCommercialNotificationsEnabled(): Boolean =
        try {
            // Comparing with true turns a null preferences object into false rather than the
            // version default.
            preferences?.getBoolean(COMMERCIAL_NOTIFICATIONS, isPreTiramisu()) == true
        } catch (e: Exception) {
            val crashlyticsInstance = FirebaseCrashlytics.getInstance()
            crashlyticsInstance.log("Failed to get COMMERCIAL_NOTIFICATIONS sharedPref")
            crashlyticsInstance.recordException(e)
            false
        }

    fun setCommercialNotificationsEnabled(value: Boolean) {
        try {
            preferences?.edit()
                    ?.putBoolean(COMMERCIAL_NOTIFICATIONS, value)
                    ?.apply()
        } catch (e: Exception) {
            val crashlyticsInstance = FirebaseCrashlytics.getInstance()
            crashlyticsInstance.log("Failed to set COMMERCIAL_NOTIFICATIONS sharedPref")
            crashlyticsInstance.recordException(e)
        }
    }
}
