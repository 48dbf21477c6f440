package com.tornetec.android.totoro.gdpr.enums

import androidx.annotation.StringRes
import com.garneren.mobile.android.gomobile.klm.R

/**
 * GDPRCookieMoreInfoContentTypeEnum
 *
 * Enumeration to identify which more info content to display.
 * @property titleId the title resource id
 */
enum class GDPRCookieMoreInfoContentTypeEnum(@StringRes private val titleId: Int) {
    /**
     * Each value carries its title string resource; titleId is private, so only code inside this
     * enum can read it.
     */
    FUNCTIONAL_AND_ANALYTICAL(R.string.gdpr_privacy_settings_functional_analytical_cookies),
    MARKETING_PERFORMANCE(R.string.gdpr_privacy_settings_marketing_cookies),
    MARKETING_PERFORMANCE_AND_ADVERTISEMENT(R.string.gdpr_privacy_settings_marketing_advertisement_social_media);
}
