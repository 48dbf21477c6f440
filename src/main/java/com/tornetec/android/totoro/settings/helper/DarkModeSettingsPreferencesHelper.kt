/*
 * Reads and writes the dark mode choice as an int preference under one shared key. It falls back
 * to following the system theme when the feature flag hides the setting or when nothing has been
 * stored yet.
 */
package com.tornetec.android.totoro.settings.helper

import androidx.appcompat.app.AppCompatDelegate

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.cul.feature.IFeatureRepository

/**
 * This class have all the method to manage the Dark mode preferences
 */
class DarkModeSettingsPreferencesHelper(
    private val preferenceRepository: IPreferenceRepository,
    private val featureRepository: IFeatureRepository
) {

    /**
     * When showDarkModeSettings is false, any stored value is ignored, so a saved mode has no
     * effect until the flag turns true again.
     */
    fun getDarkModeSetting() : Int =
        if (featureRepository.showDarkModeSettings)
            preferenceRepository
                .getInt(
                    keyName = "SHARED_PREF_DARK_MODE_SETTING",
                    defaultValue = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                )
        else AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM


    fun setDarkModeSetting(mode: Int) {
        // The mode is stored as given, with no range check, under the same key that
        // getDarkModeSetting reads.
        preferenceRepository
            .savePreference(
                PreferencesType.PrefInt(mode),
                "SHARED_PREF_DARK_MODE_SETTING"
            )
    }
}
