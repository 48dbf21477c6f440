package com.garneren.mobile.android.cul.analytics.enums

import androidx.annotation.StringRes
import com.garneren.mobile.android.component_unification_layer.R

/**
 * Compose the titles of the different types of cookies
 *
 */
enum class GDPRCookieMoreInfoContentTypeEnum(
    @StringRes private val titleId: Int
) {
    /**
     * The only cookie type; its title comes from the string resource passed here.
     */
    MARKETING_PERFORMANCE_AND_ADVERTISEMENT(
        titleId = R.string.gdpr_privacy_settings_marketing_advertisement_social_media
    )
}
