/*
 * Translates settings enums into pairs of analytics strings, with one mapping for toggles on the
 * settings screens, one for settings menu entries and one for toggles on the profile screen. Each
 * mapping is a when expression with no else branch, so adding an enum constant stops compilation
 * until it is mapped here. Boolean.toOnOff turns a toggle state into a matching value string.
 */
package com.tornetec.android.totoro.settings.analytics.usecase

import com.tornetec.android.totoro.settings.enums.ToggleType
import com.tornetec.android.totoro.settings.model.SettingMenu

class SettingsEventParamUseCase {

    /**
     * As a member extension it can only be called where an instance of this class is in scope, for
     * example inside with(useCase); true gives "on" and false gives "off".
     */
    fun Boolean.toOnOff(): String = if (this) "on" else "off"

    fun getToggleEventParams(toggleType: ToggleType): Pair<String, String> =
        when (toggleType) {
            ToggleType.COMMERCIAL_NOTIFICATION -> "notifications" to "commercial_notification"
            ToggleType.CALENDAR_UPDATE -> "calendar" to "add_flight"
            ToggleType.DARK_MODE_DEVICE_SETTINGS ->
                "dark_mode" to "device_settings"
            ToggleType.DARK_MODE_FORCED_LIGHT ->
                "dark_mode" to "light"
            ToggleType.DARK_MODE_FORCED_DARK ->
                "dark_mode" to "dark"
            ToggleType.COOKIE_SETTINGS_FUNCTIONAL ->
                "cookie" to "functional"
            ToggleType.COOKIE_SETTINGS_MARKETING ->
                "cookie" to "marketing"
            ToggleType.COOKIE_SETTINGS_ADVERTISEMENT ->
                "cookie" to "advertisement"
        }

    fun getSettingMenuEventParams(setting: SettingMenu): Pair<String, String> =
        when (setting) {
            SettingMenu.NONE -> "none" to "none"
            SettingMenu.COUNTRY_LANGUAGE_ID -> "country_language" to "country_regions_language"
            SettingMenu.NOTIFICATIONS_ID -> "notifications" to "notifications"
            SettingMenu.CALENDAR_ID -> "calendar" to "calendar"
            SettingMenu.DARK_MODE -> "dark_mode" to "dark_mode"
            SettingMenu.PRIVACY_SETTINGS -> "cookie" to "cookie"
        }

    /**
     * The pair order is the reverse of getToggleEventParams: the specific name comes first and the
     * shared group second, so DARK_MODE_FORCED_DARK gives "profile_dark_mode_dark" to
     * "profile_dark_mode".
     */
    fun getProfileToggleParams(toggleType: ToggleType): Pair<String, String> =
        when (toggleType) {
            ToggleType.COMMERCIAL_NOTIFICATION ->
                "profile_notifications_commercial" to "profile_notifications"
            ToggleType.CALENDAR_UPDATE ->
                "profile_calendar" to "profile_calendar"
            ToggleType.DARK_MODE_DEVICE_SETTINGS ->
                "profile_dark_mode_device_settings" to "profile_dark_mode"
            ToggleType.DARK_MODE_FORCED_LIGHT ->
                "profile_dark_mode_light" to "profile_dark_mode"
            ToggleType.DARK_MODE_FORCED_DARK ->
                "profile_dark_mode_dark" to "profile_dark_mode"
            // All three cookie toggles map to one pair, so profile events cannot tell them apart.
            ToggleType.COOKIE_SETTINGS_FUNCTIONAL,
            ToggleType.COOKIE_SETTINGS_MARKETING,
            ToggleType.COOKIE_SETTINGS_ADVERTISEMENT ->
                "profile_cookie_settings" to "profile_cookie_settings"
        }
}
