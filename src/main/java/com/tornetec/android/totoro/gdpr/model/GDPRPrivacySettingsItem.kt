/*
 * One privacy setting toggle: its title, on/off state, whether the user may change it, and which
 * more-info content it opens.
 */
package com.tornetec.android.totoro.gdpr.model

import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum

data class GDPRPrivacySettingsItem(
    val titleName: String,
    val isToggleSelected: Boolean = false,
    val isToggleEditable: Boolean = true,
    val cookieMoreInfoContentType: GDPRCookieMoreInfoContentTypeEnum,
)
