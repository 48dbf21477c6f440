/*
 * Stores the user's calendar-sharing settings as typed properties over an IPreferenceRepository.
 * Each property reads and writes its own key on every access, so the object holds no state of its
 * own. The chosen calendar ID is nullable, while the three flags fall back to fixed defaults when
 * they have never been written.
 */
package com.garneren.mobile.android.cul.calendar.source

import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType

class AndroidCalendarSharedPreferences(private val preferenceRepository: IPreferenceRepository) {

    /**
     * Each key is shared by one property's getter and setter; renaming a key would lose values
     * already stored under the old one.
     */
    companion object {
        /**
         * SharedPreferences Keys
         */
        private const val CALENDAR_ID_SHARED_PREF = "SELECTED_CALENDAR"
        /**
         * Defaults to false when unset, so automatic sharing stays off until it is switched on.
         */
        private const val AUTO_SHARE_PNR_TO_CALENDAR_SHARED_PREF = "AUTO_SHARE_PNR_TO_CALENDAR"
        /**
         * Defaults to true when unset, as does the info-dialog flag below.
         */
        private const val MUST_ASK_FOR_AUTO_SHARE_PNR_TO_CALENDAR_SHARED_PREF =
            "MUST_ASK_FOR_AUTO_SHARE_PNR_TO_CALENDAR"
        private const val MUST_DISPLAY_INFO_ABOUT_CALENDAR_SHARING_SHARED_PREF =
            "MUST_DISPLAY_INFO_ABOUT_CALENDAR_SHARING"
    }

    /**
     * Calendar ID selected by the user to be synchronized.
     * */
    var selectedCalendar: Long?
        get() {
            // The -1 default is returned when the key has never been saved or has been removed,
            // for example after null was assigned.
            val calendarId = preferenceRepository.getLong(CALENDAR_ID_SHARED_PREF, -1L)
            // Maps that sentinel back to null, so a stored 5 reads as 5 and a missing key reads as
            // null.
            return when (calendarId) {
                -1L -> null
                else -> calendarId
            }
        }
        set(value) {
            // apply returns its non-null receiver, so the removal branch runs only when null is
            // assigned, which deletes the key instead of writing a sentinel.
            value?.apply {
                preferenceRepository.savePreference(PreferencesType.PrefLong(this), CALENDAR_ID_SHARED_PREF)
            } ?: run {
                preferenceRepository.removePreference(CALENDAR_ID_SHARED_PREF)
            }
        }

    /**
     * Indicates whether a PNR calendar synchronization `PNR -> calendar` must be performed automatically.
     * */
    var isAutoSharePnrToCalendar: Boolean
        get() = preferenceRepository.getBoolean(AUTO_SHARE_PNR_TO_CALENDAR_SHARED_PREF, false)
        set(value) = preferenceRepository.savePreference(
            PreferencesType.PrefBoolean(value),
            AUTO_SHARE_PNR_TO_CALENDAR_SHARED_PREF
        )

    /**
     * Indicates whether the user should be asked for an automatic synchronization between
     * `PNR -> calendar`.
     * */
    var isMustAskForAutoSharePnrToCalendar: Boolean
        get() = preferenceRepository.getBoolean(MUST_ASK_FOR_AUTO_SHARE_PNR_TO_CALENDAR_SHARED_PREF, true)
        set(value) = preferenceRepository.savePreference(
            PreferencesType.PrefBoolean(value),
            MUST_ASK_FOR_AUTO_SHARE_PNR_TO_CALENDAR_SHARED_PREF
        )

    /**
     * Indicates whether a synchronization between `PNR -> calendar` must display an info dialog.
     * */
    var isMustDisplayInfoAboutCalendarSharing: Boolean
        get() = preferenceRepository.getBoolean(MUST_DISPLAY_INFO_ABOUT_CALENDAR_SHARING_SHARED_PREF, true)
        set(value) = preferenceRepository.savePreference(
            PreferencesType.PrefBoolean(value),
            MUST_DISPLAY_INFO_ABOUT_CALENDAR_SHARING_SHARED_PREF
        )
}
