/*
 * Names each settings toggle, grouped by notifications, dark mode and cookie consent.
 */
package com.tornetec.android.totoro.settings.enums

enum class ToggleType {
    // notifications
    COMMERCIAL_NOTIFICATION,
    CALENDAR_UPDATE,
    // dark mode
    DARK_MODE_DEVICE_SETTINGS,
    DARK_MODE_FORCED_LIGHT,
    DARK_MODE_FORCED_DARK,
    // gdpr
    COOKIE_SETTINGS_FUNCTIONAL,
    COOKIE_SETTINGS_MARKETING,
    COOKIE_SETTINGS_ADVERTISEMENT
}
