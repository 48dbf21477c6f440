/*
 * Exposes homepage and onboarding state kept in an IPreferenceRepository as typed properties. Each
 * getter reads one key with a default, and each setter writes the same key through savePreference
 * with the matching PreferencesType. The three types map to three defaults: false for booleans, 0
 * for longs and an empty string for strings, with a null string read also turned into an empty
 * string. The onboarding last-shown time is the exception: reading it while nothing is stored also
 * writes a value.
 */
package com.garneren.mobile.android.cul.homepage

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType

class HomepagePreferencesHelper(
    private val preferenceRepository: IPreferenceRepository
) {
    var isOnboardingLoginSheetShown: Boolean
        get() = preferenceRepository.getBoolean(ONBOARDING_LOGIN_SHEET_ALREADY_SHOWN, false)
        set(value) {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefBoolean(value),
                keyName = ONBOARDING_LOGIN_SHEET_ALREADY_SHOWN
            )
        }

    /**
     * On the first read with nothing stored, the getter saves the current time and returns it.
     * That makes the first read a write: a read at 1_000_000 stores 1_000_000, and later reads
     * return that value until the setter changes it.
     */
    var onboardingLoginSheetLastShownTime: Long
        get() = preferenceRepository.getLong(ONBOARDING_LOGIN_SHEET_LAST_SHOWN_TIME, 0L).let {
            // A stored 0 counts as unset. If the setter writes 0, the next read replaces it with
            // the current time.
            if (it == 0L) {
                val now = System.currentTimeMillis()
                preferenceRepository.savePreference(
                    preferencesType = PreferencesType.PrefLong(now),
                    keyName = ONBOARDING_LOGIN_SHEET_LAST_SHOWN_TIME
                )
                now
            } else {
                it
            }
        }
        set(value) {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefLong(value),
                keyName = ONBOARDING_LOGIN_SHEET_LAST_SHOWN_TIME
            )
        }

    /**
     * A missing key falls back to the default; a null result is also turned into an empty string.
     * An empty string therefore means "nothing saved", and callers cannot tell it apart from an
     * empty string that was written.
     */
    var destinationsOriginCode: String
        get() = preferenceRepository.getString(HOMEPAGE_INSPIRATION_DESTINATIONS_ORIGIN_CODE, "") ?: ""
        set(value) {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefString(value),
                keyName = HOMEPAGE_INSPIRATION_DESTINATIONS_ORIGIN_CODE
            )
        }

    var topDealsOriginCode: String
        get() = preferenceRepository.getString(HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_CODE, "") ?: ""
        set(value) {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefString(value),
                keyName = HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_CODE
            )
        }

    var destinationsOriginType: String
        get() = preferenceRepository.getString(HOMEPAGE_INSPIRATION_DESTINATIONS_ORIGIN_TYPE, "") ?: ""
        set(value) {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefString(value),
                keyName = HOMEPAGE_INSPIRATION_DESTINATIONS_ORIGIN_TYPE
            )
        }

    var topDealsOriginType: String
        get() = preferenceRepository.getString(HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_TYPE, "") ?: ""
        set(value) {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefString(value),
                keyName = HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_TYPE
            )
        }

    var proactiveLoginFrequencyVariation: String
        get() = preferenceRepository.getString(PROACTIVE_LOGIN_FREQUENCY_VARIATION, "") ?: ""
        set(value) {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefString(value),
                keyName = PROACTIVE_LOGIN_FREQUENCY_VARIATION
            )
        }

    /** When the app last went to the background (no activity left started), in epoch millis. */
    var lastBackgroundTime: Long
        get() = preferenceRepository.getLong(LAST_BACKGROUND_TIME, 0L)
        set(value) {
            // Stored with no validation, so any Long is accepted, including values in the future.
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefLong(value),
                keyName = LAST_BACKGROUND_TIME
            )
        }

    /**
     * Reads false until something writes this key, so a fresh install reports the app as not in
     * the foreground.
     */
    var isAppInForeground: Boolean
        get() = preferenceRepository.getBoolean(APP_IN_FOREGROUND, false)
        set(value) {
            preferenceRepository.savePreference(
                preferencesType = PreferencesType.PrefBoolean(value),
                keyName = APP_IN_FOREGROUND
            )
        }

    /**
     * Renaming any of these key strings orphans the values already saved under the old name.
     */
    companion object {
        private const val LAST_BACKGROUND_TIME = "LAST_BACKGROUND_TIME"
        private const val APP_IN_FOREGROUND = "APP_IN_FOREGROUND"
        /**
         * This key string differs from the constant's name; the stored string, not the constant
         * name, is what existing data is saved under.
         */
        private const val ONBOARDING_LOGIN_SHEET_ALREADY_SHOWN = "ONBOARDING_LOGIN_BOTTOM_SHEET_ALREADY_SHOWN"
        private const val ONBOARDING_LOGIN_SHEET_LAST_SHOWN_TIME = "ONBOARDING_LOGIN_BOTTOM_SHEET_LAST_SHOWN_TIME"
        private const val HOMEPAGE_INSPIRATION_DESTINATIONS_ORIGIN_CODE = "HOMEPAGE_INSPIRATION_DESTINATIONS_ORIGIN_CODE"
        private const val HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_CODE = "HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_CODE"
        private const val HOMEPAGE_INSPIRATION_DESTINATIONS_ORIGIN_TYPE = "HOMEPAGE_INSPIRATION_DESTINATIONS_ORIGIN_TYPE"
        private const val HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_TYPE = "HOMEPAGE_INSPIRATION_TOP_DEALS_ORIGIN_TYPE"
        private const val PROACTIVE_LOGIN_FREQUENCY_VARIATION = "PROACTIVE_LOGIN_FREQUENCY_VARIATION"
    }
}
