/*
 * Turns banner response DTOs into promotional, disruption and emergency banner entities, reading
 * only the first data element of each response. Each mapper resolves redirect links through
 * buildBannerUrl, which returns null for an unknown travel host. Date strings are parsed with two
 * different patterns, one per feed. Promotional banners are also flagged for display against the
 * device clock at mapping time.
 */
package com.garneren.mobile.android.travelapi.crs.internal.factory

import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner
import com.garneren.mobile.android.travelapi.crs.internal.model.BannerResponseDto
import com.garneren.mobile.android.travelapi.crs.internal.model.EmergencyBannerResponseDto
import com.garneren.mobile.android.travelapi.crs.util.BlueWebDomains
import com.garneren.mobile.android.travelapi.crs.util.Severity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * An absent data list, content or banner list yields an empty list. A redirect that resolves to an
 * empty string is stored as null. Display validity is fixed when this runs, so it goes stale as
 * time passes.
 */
internal fun BannerResponseDto.toPromotionalBanners(
    travelHost: String,
    market: String,
    language: String,
    country: String
): List<PromotionalBanner> =
    this.data
        ?.firstOrNull()
        ?.let { data ->
            data.content?.banners?.map { bannerItem ->
                PromotionalBanner(
                    bannerId = bannerItem.banner?.url?.eventValue.orEmpty(),
                    title = bannerItem.banner?.header,
                    description = bannerItem.banner?.description,
                    redirectionUrl = bannerItem.banner?.url
                        ?.url
                        ?.let { buildBannerUrl(it, travelHost, market, country, language) }
                        ?.takeIf { it.isNotEmpty() },
                    bannerImageUrl = bannerItem.banner?.image?.url,
                    bannerRedirectionText = bannerItem.banner?.url?.text,
                    validFrom = bannerItem.validFrom.toDate(),
                    validTo = bannerItem.validTo.toDate(),
                    isBannerValidToDisplay = isBannerActive(
                        header = bannerItem.banner?.header,
                        description = bannerItem.banner?.description,
                        url = bannerItem.banner?.url?.url,
                        validFrom = bannerItem.validFrom.toDate(),
                        validTo = bannerItem.validTo.toDate()
                    )
                )
            }
        }
        .orEmpty()

/**
 * Items carry no ID of their own, so one is built from the response metadata plus the item's
 * position: publisherId "p", lastPublished "x" and index 2 give "p:x:2". Severity is null when the
 * lowercased bannerType matches no Severity code.
 */
internal fun BannerResponseDto.toEmergencyAndDisruptionBanners(
    travelHost: String,
    market: String,
    language: String,
    country: String
): List<EmergencyAndDisruptionBanner> =
    this.data
        ?.firstOrNull()
        ?.let { data ->
            data.content?.banners?.mapIndexed { index, bannerItem ->
                EmergencyAndDisruptionBanner(
                    bannerId = "${metadata?.publisherId.orEmpty()}:${metadata?.lastPublished.orEmpty()}:$index",
                    type = BannerType.DISRUPTION,
                    title = bannerItem.title,
                    description = bannerItem.description,
                    redirectionUrl = bannerItem.titleLink
                        ?.url
                        ?.let { buildBannerUrl(it, travelHost, market, country, language) }
                        ?.takeIf { it.isNotEmpty() },
                    severity = Severity.entries.firstOrNull { it.code == bannerItem.bannerType?.lowercase() },
                    lastPublished = metadata?.lastPublished.toTimestamp()
                )
            }
        }
        .orEmpty()

/**
 * Yields at most one banner, or an empty list when no emergency content is present. Severity is
 * always ERROR, and the ID has no index because only one item is possible.
 */
internal fun EmergencyBannerResponseDto.toEmergencyBanners(
    travelHost: String,
    market: String,
    language: String,
    country: String
): List<EmergencyAndDisruptionBanner> =
    listOfNotNull(
        this.data
            ?.firstOrNull()
            ?.contentEmergencyBanner
            ?.let { emergencyBanner ->
                EmergencyAndDisruptionBanner(
                    bannerId = "${metadata?.publisherId.orEmpty()}:${metadata?.lastPublished.orEmpty()}",
                    type = BannerType.EMERGENCY,
                    title = emergencyBanner.title,
                    description = emergencyBanner.description,
                    redirectionUrl = emergencyBanner.titleLink
                        ?.url
                        ?.let { buildBannerUrl(it, travelHost, market, country, language) },
                    severity = Severity.ERROR,
                    lastPublished = metadata?.lastPublished.toTimestamp()
                )
            }
    )

/**
 * Fills the country and language placeholders and prefixes relative paths
 * with the market's domain of the given travel host.
 */
private fun buildBannerUrl(
    url: String,
    travelHost: String,
    market: String,
    country: String,
    language: String
): String? {
    var bannerUrl = url.replace("{{country}}", country)
    bannerUrl = bannerUrl.replace("{{language}}", language)
    // A URL counted as absolute is returned with only placeholder substitution. Otherwise the host
    // is matched case-insensitively to pick the domain table, so "kl" and "KL" behave alike.
    return when {
        bannerUrl.isAbsoluteUrl() -> bannerUrl
        else -> when (travelHost.uppercase()) {
            "AF" -> BlueWebDomains.AFDomains.getMarketDomain(market) + bannerUrl
            "KL" -> BlueWebDomains.KLDomains.getMarketDomain(market) + bannerUrl
            else -> null
        }
    }
}

/**
 * The "http" prefix also covers "https", and all prefix matching ignores case.
 */
private fun String.isAbsoluteUrl(): Boolean =
    this.startsWith("http", ignoreCase = true) ||
            this.startsWith("www.", ignoreCase = true) ||
            this.startsWith("wwws.", ignoreCase = true)

/**
 * Both bounds are inclusive and a null bound is open, so with validFrom null, validTo 1000 and now
 * 500 the banner is active. A banner with no header, description or URL is never active.
 */
private fun isBannerActive(
    header: String?,
    description: String?,
    url: String?,
    validFrom: Long?,
    validTo: Long?
): Boolean {
    val now = System.currentTimeMillis()
    return (header != null || description != null || url != null) &&
            (validFrom == null || validFrom <= now) &&
            (validTo == null || validTo >= now)
}

/**
 * Parses in the device's default time zone. Blank input or any parse failure gives null rather
 * than an exception, and since parse(String) needs only a matching prefix, trailing text is
 * ignored.
 */
private fun String?.toDate(): Long? {
    val date = this.orEmpty()
    if (date.isBlank()) return null
    return try {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            .parse(date)
            ?.time
    } catch (e: Exception) {
        null
    }
}

/**
 * Same handling as toDate, but with the slash-separated pattern used by the metadata lastPublished
 * value.
 */
private fun String?.toTimestamp(): Long? {
    val date = this.orEmpty()
    if (date.isBlank()) return null
    return try {
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
            .parse(date)
            ?.time
    } catch (e: Exception) {
        null
    }
}
