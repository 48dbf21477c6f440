package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.util.Severity

/**
 * Maps an [EmergencyAndDisruptionBanner] to a [NotificationBannerHomeCard] for the homepage.
 * Extracts type, severity, title, description, and redirection URL from the banner data.
 * EMERGENCY banners always map to [BannerSeverityHomeCard.Error], while DISRUPTION banners
 * map based on the API severity field (ERROR, WARNING, or Information).
 * @return A [NotificationBannerHomeCard] ready for presentation in the homepage.
 */
fun EmergencyAndDisruptionBanner.toNotificationBannerHomeCard(): NotificationBannerHomeCard =
    NotificationBannerHomeCard(
        bannerId = "${this.type}_${this.bannerId}",
        identifier = this.id,
        type = this.type,
        title = this.title.orEmpty(),
        description = this.description.orEmpty(),
        url = this.redirectionUrl.orEmpty(),
        severity = when (this.type) {
            // Emergency banners are always errors, whatever the API severity. Types other than
            // EMERGENCY and DISRUPTION get a null severity.
            BannerType.EMERGENCY -> NotificationBannerHomeCard.BannerSeverityHomeCard.Error
            // Disruption banners follow the API severity. Any value other than ERROR or WARNING,
            // including null, shows as Information.
            BannerType.DISRUPTION -> {
                when (this.severity) {
                    Severity.ERROR -> NotificationBannerHomeCard.BannerSeverityHomeCard.Error
                    Severity.WARNING -> NotificationBannerHomeCard.BannerSeverityHomeCard.Warning
                    else -> NotificationBannerHomeCard.BannerSeverityHomeCard.Information
                }
            }

            else -> null
        }
    )
