/*
 * Persists GDPR privacy settings through the injected preference repository under two keys. The
 * toggle list is stored as one Gson JSON string and read back into a typed list. A separate long
 * holds a future timestamp in epoch millis. Callers save and refresh explicitly; nothing here runs
 * on its own.
 */
package com.tornetec.android.totoro.gdpr.source

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

class GDPRPrivacySettingsPreferenceHelper (private val preferenceRepository: IPreferenceRepository){
    companion object {
        private const val SHARED_PREF_GDPR_PRIVACY_SETTINGS_TOGGLE = "SHARED_PREF_GDPR_PRIVACY_SETTINGS_TOGGLE"
        private const val SHARED_PREF_GDPR_PRIVACY_SETTINGS_LAST_ACTION_TIME = "SHARED_PREF_GDPR_PRIVACY_SETTINGS_LAST_ACTION_TIME"
    }

    /**
     * Writes the whole list as JSON, replacing any earlier stored list.
     */
    fun savePrivacySettingsItems(itemsGDPRPrivacySettings: ArrayList<GDPRPrivacySettingsItem>) {
        preferenceRepository.savePreference(
            PreferencesType.PrefString(Gson().toJson(itemsGDPRPrivacySettings)),
            SHARED_PREF_GDPR_PRIVACY_SETTINGS_TOGGLE
        )
    }

    fun getGDPRPrivacySettingsToggle(): ArrayList<GDPRPrivacySettingsItem> {
        // The TypeToken keeps the generic element type, which is erased at runtime, so Gson builds
        // GDPRPrivacySettingsItem objects.
        val type = object : TypeToken<ArrayList<GDPRPrivacySettingsItem>>() {}.type
        var privacySettingsItemsList = Gson().fromJson<ArrayList<GDPRPrivacySettingsItem>>(
            preferenceRepository.getString(
                SHARED_PREF_GDPR_PRIVACY_SETTINGS_TOGGLE,
                null
            ), type
        )
        // When nothing is stored, fromJson gets null and returns null, so callers get an empty
        // list instead.
        privacySettingsItemsList?.let {
            return privacySettingsItemsList
        } ?: run {
            return ArrayList()
        }
    }

    fun refreshLastActionTime() {
        // The stored time lies six months ahead of now
        val zonedDateTime = ZonedDateTime.of(LocalDateTime.now().plusMonths(6), ZoneId.systemDefault())
        // The zone turns local time into an absolute instant, stored as epoch millis.
        val instant = zonedDateTime.toInstant().toEpochMilli()
        preferenceRepository.savePreference(
            PreferencesType.PrefLong(instant),
            SHARED_PREF_GDPR_PRIVACY_SETTINGS_LAST_ACTION_TIME
        )
    }

    /**
     * Returns 0 when the time has never been refreshed.
     */
    fun getLastActionTime() = preferenceRepository.getLong(SHARED_PREF_GDPR_PRIVACY_SETTINGS_LAST_ACTION_TIME, 0)
}
