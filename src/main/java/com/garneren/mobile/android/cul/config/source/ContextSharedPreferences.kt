package com.garneren.mobile.android.cul.config.source

import android.content.Context
import android.content.SharedPreferences
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Manages persistent storage of locale preferences using preference repository abstraction.
 * Handles migration from legacy SharedPreferences and provides locale-specific data access.
 */
class ContextSharedPreferences (context: Context, private val preferenceRepository: IPreferenceRepository) {
    /**
     * The file name is the package name plus "_preferences". If the repository returns null, both
     * migration checks are false and nothing is migrated.
     */
    private val preferences: SharedPreferences? = preferenceRepository.getSharedPreferences("${context.packageName}_preferences")

    /**
     * Runs on every construction. Each legacy key is removed after it is copied, so later
     * instances find nothing left to migrate.
     */
    init {
        // migrate local save
        migrateLegacySettings()
    }

    /**
     * Migrates legacy settings from the old structure.
     * Converts country settings, locale locking state, and onboarding status to new preference keys.
     * Called during initialization.
     * Logs migration failures to Crashlytics.
     */
    @Deprecated("Used to migrate string key to new ones. Will remove once it's done")
    private fun migrateLegacySettings() {
        try {
            // migrate local country save
            if (preferences?.contains(SHARED_PREF_COUNTRY_SETTING) == true) {
                // Copies the value before the legacy key is removed. If saving throws, the key
                // stays and migration is retried on the next construction.
                setLocaleCountry(preferences.getString(SHARED_PREF_COUNTRY_SETTING, null))
                // if previously persisted => locale locked
                setLocaleLocked(true)
                // clean old data
                preferences.edit().remove(SHARED_PREF_COUNTRY_SETTING).apply()
            }

            // migrate landing page save
            if (preferences?.contains(SHARED_PREF_ONBOARDING_STATUS) == true) {
                // Only the presence of the legacy onboarding key matters; its stored value is
                // never read.
                setLandingPageEnabled(false /* has onboarded */)
                // clean old data
                preferences.edit().remove(SHARED_PREF_ONBOARDING_STATUS).apply()
            }
        } catch (e: Exception) {
            // Failures are logged instead of thrown so construction still succeeds. Keys that were
            // not removed are retried on the next construction.
            FirebaseCrashlytics.getInstance().apply { log("Failed to migrate Acme legacy settings sharedPref"); recordException(e) }
        }
    }

    /**
     * Retrieves the locale country setting.
     *
     * @return Country code if set, null otherwise
     */
    fun getLocaleCountry(): String? =
        preferenceRepository.getString(LOCALE_COUNTRY, null)

    /**
     * Retrieves whether locale settings are locked.
     *
     * @return True if locale is locked, false otherwise
     */
    @JvmName("isLocaleLocked")
    fun isLocaleLocked(): Boolean =
        preferenceRepository.getBoolean(LOCALE_LOCKED, false)

    /**
     * Retrieves whether landing page functionality is enabled.
     *
     * @return True if landing page is enabled, false otherwise
     */
    @JvmName("isLandingPageEnabled")
    fun isLandingPageEnabled(): Boolean =
        preferenceRepository.getBoolean(USER_PREFERENCE_LANDING_PAGE_ENABLED, true)

    /**
     * Saves the locale country configuration.
     *
     * @param country Country code to persist
     */
    fun setLocaleCountry(country: String?) {
        preferenceRepository.savePreference(PreferencesType.PrefString(country.toString()), LOCALE_COUNTRY)
    }

    /**
     * Saves the locale lock state.
     *
     * @param lock Whether to lock the current locale settings
     */
    @JvmName("setLocaleLocked")
    fun setLocaleLocked(lock: Boolean) {
        // isLocaleLocked reads false when nothing was saved, so only an explicit true locks the
        // locale.
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(lock), LOCALE_LOCKED)
    }

    /**
     * Saves the landing page enabled state.
     *
     * @param enabled Whether to enable landing page functionality
     */
    @JvmName("setLandingPageEnabled")
    fun setLandingPageEnabled(enabled: Boolean) {
        // isLandingPageEnabled reads true when nothing was saved, so saving false is the only way
        // to disable it.
        preferenceRepository.savePreference(PreferencesType.PrefBoolean(enabled), USER_PREFERENCE_LANDING_PAGE_ENABLED)
    }

    /**
     * These keys name data already on the device; renaming one leaves values saved under the old
     * name unread.
     */
    companion object {
        /**
         * Storage key for the user's selected country code.
         */
        private const val LOCALE_COUNTRY = "LOCALE_COUNTRY"

        /**
         * Storage key for the locale lock status.
         */
        private const val LOCALE_LOCKED = "LOCALE_LOCKED"

        /**
         * Storage key for the landing page enabled status.
         */
        private const val USER_PREFERENCE_LANDING_PAGE_ENABLED = "USER_PREFERENCE_LANDING_PAGE_ENABLED"

        // Migration - deprecated keys
        /**
         * Legacy key for country settings.
         * @see LOCALE_COUNTRY
         */
        private const val SHARED_PREF_COUNTRY_SETTING = "SHARED_PREF_COUNTRY_SETTING"

        /**
         * Legacy key for onboarding status.
         * @see USER_PREFERENCE_LANDING_PAGE_ENABLED
         */
        private const val SHARED_PREF_ONBOARDING_STATUS = "SHARED_PREF_ONBOARDING_STATUS"
    }
}
