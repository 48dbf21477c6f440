/*
 * Rows of a privacy settings details list: either a header with a title, or an item description
 * text.
 */
package com.tornetec.android.totoro.gdpr.model

sealed class GDPRPrivacySettingsDetailsInfo {

    data class GDPRPrivacySettingsDetailsInfoHeader(
        val headerTitle: String
    ): GDPRPrivacySettingsDetailsInfo()

    data class GDPRPrivacySettingsDetailsInfoItemDescription(
        val itemsTitle: String
    ): GDPRPrivacySettingsDetailsInfo()
}
