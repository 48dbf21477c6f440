package com.tornetec.android.totoro.gdpr.enums

/**
 * GDPRClickActionTypeEnum
 *
 * Enumeration to identify user actions inside the GDPR compliance screen.
 */
enum class GDPRClickActionTypeEnum {
    /**
     * Values are passed to the view model's trackClick when a control on the GDPR screen is
     * tapped.
     */
    ACCEPT,
    REJECT,
    ACCEPT_ALL,
    CHANGE_COOKIE_SETTING,
    READ_COOKIIE_POLICY,
    CHECK_COOKIE_LIST,
    ACCEPT_SELECTED,

    // COOKIE DETAIL
    COOKIE_DETAIL_INFO
}
