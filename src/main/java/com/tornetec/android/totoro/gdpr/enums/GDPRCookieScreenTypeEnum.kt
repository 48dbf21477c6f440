package com.tornetec.android.totoro.gdpr.enums

/**
 * GDPRCookieScreenTypeEnum
 *
 * Enum to identify which GDPR cookie screen is visible.
 */
enum class GDPRCookieScreenTypeEnum {
    /**
     * The action fragment passes GDPR_SETTINGS_COOKIE_SCREEN to setCookieToggle when its view is
     * created.
     */
    GDPR_SETTINGS_COOKIE_SCREEN, GDPR_SETTINGS_COOKIE_CHANGE_SCREEN
}
