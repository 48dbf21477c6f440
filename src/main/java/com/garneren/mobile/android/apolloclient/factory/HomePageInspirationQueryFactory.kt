/*
 * Maps HomepageInspirationQuery campaigns and partners into commercial banners. Each mapper parses
 * validFrom and validTo as UTC into epoch milliseconds and sets an isValid flag against the
 * current clock. mapToHomePageInspirationQueryData then keeps only banners for which
 * isBannerValidToDisplay returns true. A blank or unparsable date becomes null, and isValid treats
 * a null date as having no limit.
 */
package com.garneren.mobile.android.apolloclient.factory

import com.garneren.android.trinity.HomepageInspirationQuery
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationCommercialBanner
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationQueryData
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Mapper HomePageInspirationCommercialBanner
 * */
fun HomepageInspirationQuery.Campaign.mapToHomePageInspirationCommercialBanner() = HomePageInspirationCommercialBanner(
    id,
    title,
    description,
    eventValue,
    redirectionUrl,
    imageUrl,
    altImageUrl,
    parseHPTimelineAPIUTCValidityDateToTime(validFrom),
    parseHPTimelineAPIUTCValidityDateToTime(validTo),
    isValid(
        parseHPTimelineAPIUTCValidityDateToTime(validFrom ?: ""),
        parseHPTimelineAPIUTCValidityDateToTime(validTo ?: "")
    )
)

/**
 * Mapper HomePageInspirationCommercialBanner
 * */
fun HomepageInspirationQuery.Partner.mapToHomePageInspirationCommercialBanner() = HomePageInspirationCommercialBanner(
    id,
    title,
    description,
    eventValue,
    redirectionUrl,
    imageUrl,
    altImageUrl,
    parseHPTimelineAPIUTCValidityDateToTime(validFrom),
    parseHPTimelineAPIUTCValidityDateToTime(validTo),
    isValid(
        parseHPTimelineAPIUTCValidityDateToTime(validFrom ?: ""),
        parseHPTimelineAPIUTCValidityDateToTime(validTo ?: "")
    )
)

private fun isValid(validFrom: Long?, validTo: Long?): Boolean {
    val now = System.currentTimeMillis()
    // Both ends are inclusive, so a validTo equal to now still passes; a banner with neither date
    // is always valid.
    return (validFrom == null || validFrom <= now) && (validTo == null || validTo >= now)
}

/**
 * Mapper HomePageInspirationQueryData
 * */
fun HomepageInspirationQuery.Data?.mapToHomePageInspirationQueryData(): HomePageInspirationQueryData {
    // A null data object or a null list gives an empty list; banners that fail
    // isBannerValidToDisplay are dropped.
    val partners = (this?.partners?.mapNotNull { partner ->
        partner.mapToHomePageInspirationCommercialBanner().takeIf { it.isBannerValidToDisplay() }
    }) ?: emptyList()
    val campaigns = (this?.campaigns?.mapNotNull { campaign ->
        campaign.mapToHomePageInspirationCommercialBanner().takeIf { it.isBannerValidToDisplay() }
    }) ?: emptyList()
    return HomePageInspirationQueryData(campaigns, partners)
}


/**
 * Returns epoch milliseconds, or null for null, blank or unparsable text.
 */
private fun parseHPTimelineAPIUTCValidityDateToTime(utcDate: String?): Long? {
    // The formatter's time zone is UTC, so the text is read as UTC.
    // parse(String) ignores any trailing text after the seconds, such as a zone suffix.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return try {
        if (utcDate.isNullOrBlank()) return null
        return dateFormat.parse(utcDate)?.time
    } catch (e: Exception) {
        null
    }
}
