/*
 * Turns GDPR enum values into the strings that GDPREventTracking sends as event parameters and
 * user properties, and keeps no state. The click-action lookups are exhaustive when expressions
 * with no else branch, so a new action constant will not compile until both of them handle it.
 * COOKIE_DETAIL_INFO is the only action whose value also depends on the more-info content type,
 * which it resolves through getCookieTypeLabel. formatPrivacySettings builds the cookie permission
 * summary from the toggle list.
 */
package com.tornetec.android.totoro.gdpr.analytics.usecase

import com.tornetec.android.totoro.gdpr.enums.GDPRClickActionTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieScreenTypeEnum
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem

/**
 *  Utility class for Event parameter construction
 */
class GDPREventParamUseCase() {

    /**
     * Returns Triple of z_support, ti, dl parameters based on GDPRClickActionTypeEnum.
     */
    fun getClickEventTriple(
        gdprClickActionTypeEnum: GDPRClickActionTypeEnum,
    ): Triple<String, String, String> {
        // ti is onboarding_cookie_change for ACCEPT_ALL, ACCEPT_SELECTED and COOKIE_DETAIL_INFO
        // and onboarding_cookie for the rest, matching getCookieScreenName. dl is link for
        // CHANGE_COOKIE_SETTING, READ_COOKIIE_POLICY and CHECK_COOKIE_LIST and button otherwise.
        return when (gdprClickActionTypeEnum) {
            GDPRClickActionTypeEnum.ACCEPT -> {
                Triple("onboarding_cookie_accept", "onboarding_cookie", "button")
            }

            GDPRClickActionTypeEnum.REJECT -> {
                Triple("onboarding_cookie_reject", "onboarding_cookie", "button")
            }

            GDPRClickActionTypeEnum.ACCEPT_ALL -> {
                Triple("onboarding_cookie_change_accept_all", "onboarding_cookie_change", "button")
            }

            GDPRClickActionTypeEnum.CHANGE_COOKIE_SETTING -> {
                Triple("onboarding_cookie_change", "onboarding_cookie", "link")
            }

            GDPRClickActionTypeEnum.READ_COOKIIE_POLICY -> {
                Triple("onboarding_cookie_kl_policy_read", "onboarding_cookie", "link")
            }

            GDPRClickActionTypeEnum.CHECK_COOKIE_LIST -> {
                Triple("onboarding_cookie_list", "onboarding_cookie", "link")
            }

            GDPRClickActionTypeEnum.ACCEPT_SELECTED -> {
                Triple("onboarding_cookie_accept_selected", "onboarding_cookie_change", "button")
            }

            GDPRClickActionTypeEnum.COOKIE_DETAIL_INFO -> {
                Triple(
                    "onboarding_cookie_change_more_information",
                    "onboarding_cookie_change",
                    "button"
                )
            }
        }
    }

    /**
     * Returns Pair of z_eventtype and z_eventvalue parameters based on GDPRClickActionTypeEnum.
     */
    fun getClickEventPair(
        gdprClickActionTypeEnum: GDPRClickActionTypeEnum,
        gdprCookieMoreInfoContentTypeEnum: GDPRCookieMoreInfoContentTypeEnum?
    ): Pair<String, String> {
        // The first value groups the actions: cookie_selection for accept and reject,
        // cookie_policy for the three link actions, and privacy_settings for the actions whose ti
        // is onboarding_cookie_change.
        return when (gdprClickActionTypeEnum) {
            GDPRClickActionTypeEnum.ACCEPT -> "cookie_selection" to "accept"
            GDPRClickActionTypeEnum.REJECT -> "cookie_selection" to "reject"
            GDPRClickActionTypeEnum.ACCEPT_ALL -> "privacy_settings" to "accept_all"
            GDPRClickActionTypeEnum.CHANGE_COOKIE_SETTING -> "cookie_policy" to "change_cookie_settings"
            GDPRClickActionTypeEnum.READ_COOKIIE_POLICY -> "cookie_policy" to "read_cookie_policy"
            GDPRClickActionTypeEnum.CHECK_COOKIE_LIST -> "cookie_policy" to "check_cookie_list"
            GDPRClickActionTypeEnum.ACCEPT_SELECTED -> "privacy_settings" to "accept_selected"
            // For example, COOKIE_DETAIL_INFO with MARKETING_PERFORMANCE gives "privacy_settings"
            // to "marketing", and a null content type gives an empty label.
            GDPRClickActionTypeEnum.COOKIE_DETAIL_INFO -> "privacy_settings" to getCookieTypeLabel(
                gdprCookieMoreInfoContentTypeEnum
            )
        }
    }

    /**
     * Returns cookie type label based on GDPRCookieMoreInfoContentTypeEnum
     */
    fun getCookieTypeLabel(gdprCookieMoreInfoContentTypeEnum: GDPRCookieMoreInfoContentTypeEnum?): String {
        // null and any unlisted content type both fall through to else.
        return when (gdprCookieMoreInfoContentTypeEnum) {
            GDPRCookieMoreInfoContentTypeEnum.FUNCTIONAL_AND_ANALYTICAL -> "functional"
            GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE -> "marketing"
            GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT -> "advertisement"
            else -> ""
        }
    }

    /**
     * Returns cookie screen name based on GDPRCookieScreenTypeEnum
     */
    fun getCookieScreenName(gdprCookieScreenTypeEnum: GDPRCookieScreenTypeEnum): String {
        // These names are the same strings that getClickEventTriple uses as ti for the actions
        // shown on each screen.
        return when (gdprCookieScreenTypeEnum) {
            GDPRCookieScreenTypeEnum.GDPR_SETTINGS_COOKIE_SCREEN -> "onboarding_cookie"
            GDPRCookieScreenTypeEnum.GDPR_SETTINGS_COOKIE_CHANGE_SCREEN -> "onboarding_cookie_change"
        }
    }

    /**
     * Returns formatted privacy settings string based on list of GDPRPrivacySettingsItem
     */
    fun formatPrivacySettings(list: ArrayList<GDPRPrivacySettingsItem>?): String? {
        // Numbers come from list position starting at 1, so reordering the list changes which
        // number a toggle gets. For example, [true, false, true] becomes "1: true, 2: false, 3:
        // true". A null list returns null, and an empty list joins to an empty string.
        return list?.mapIndexed { index, item -> "${index + 1}: ${item.isToggleSelected}" }
            ?.joinToString(", ")
    }

}
