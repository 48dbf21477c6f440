/*
 * Describes a notification banner card whose HomeCard string comes from bannerId, with a
 * precomputed url flag and severity levels.
 */
package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType

data class NotificationBannerHomeCard(
    val bannerId: String,
    val identifier: Long,
    val type: BannerType,
    override val title: String,
    val description: String?,
    val url: String?,
    val severity: BannerSeverityHomeCard?
) : HomeCard("NOTIFICATION_BANNER_$bannerId") {

    /**
     * Evaluated once at construction from url, so it stays fixed for this instance.
     */
    val urlBlank: Boolean = url.isNotNullOrEmpty()

    /**
     * Nullable in the card, so a banner may carry no severity.
     */
    enum class BannerSeverityHomeCard {
        Information,
        Warning,
        Error,
    }
}
