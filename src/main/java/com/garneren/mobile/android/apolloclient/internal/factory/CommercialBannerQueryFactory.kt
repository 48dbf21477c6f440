package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.CommercialBannerQuery
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerItem
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Locale

/**
 * Extension method to convert a [CommercialBannerQuery.Campaign] into a [CommercialBannerItem].
 *
 * This method maps fields from the GraphQL Campaign object to the internal CommercialBannerItem
 * used for banner display logic. It also sets [isValidToDisplay] based on current date.
 */
fun CommercialBannerQuery.Campaign.toCampaignBannerItem(): CommercialBannerItem {
    // An absent or unparseable date becomes null, which isCurrentlyValid treats as an open bound,
    // so that side never makes the banner invalid.
    val validFromMillis = parseDateToMillis(validFrom)
    val validToMillis = parseDateToMillis(validTo)
    return CommercialBannerItem(
        id = this.id,
        title = this.title,
        description = this.description,
        eventValue = this.eventValue,
        redirectionUrl = this.redirectionUrl,
        imageUrl = this.imageUrl,
        altImageUrl = this.altImageUrl,
        validFrom = validFromMillis,
        validTo = validToMillis,
        isBannerValidToDisplay = isCurrentlyValid(validFromMillis, validToMillis)
    )
}

/**
 * Extension method to convert a [CommercialBannerQuery.Partner] into a [CommercialBannerItem].
 *
 * This method maps fields from the GraphQL Partner object to the internal CommercialBannerItem
 * used for banner display logic. It also sets [isValidToDisplay] based on current date.
 */
fun CommercialBannerQuery.Partner.toPartnerBannerItem(): CommercialBannerItem {
    val validFromMillis = parseDateToMillis(this.validFrom)
    val validToMillis = parseDateToMillis(this.validTo)
    return CommercialBannerItem(
        id = this.id,
        title = this.title,
        description = this.description,
        eventValue = this.eventValue,
        redirectionUrl = this.redirectionUrl,
        imageUrl = this.imageUrl,
        altImageUrl = this.altImageUrl,
        validFrom = validFromMillis,
        validTo = validToMillis,
        isBannerValidToDisplay = isCurrentlyValid(validFromMillis, validToMillis)
    )
}

/**
 * Extension method to convert the full [CommercialBannerQuery.Data] into a [CommercialBannerQueryData].
 *
 * This method transforms both partners and campaigns into [CommercialBannerItem] lists
 * filtered to only those that are currently valid for display.
 */
fun CommercialBannerQuery.Data?.toCommercialBannerQueryData(): CommercialBannerQueryData {
    // Validity is checked against the clock at mapping time. A banner whose window closes
    // afterwards stays in the result until the query is mapped again.
    val partners = this?.partners?.map { it.toPartnerBannerItem() }?.filter { it.isBannerValidToDisplay }
        ?: emptyList()
    val campaigns = this?.campaigns?.map { it.toCampaignBannerItem() }?.filter { it.isBannerValidToDisplay }
        ?: emptyList()
    return CommercialBannerQueryData(
        campaigns = campaigns,
        partners = partners
    )
}

/**
 * Helper function that determines whether a given time segment is currently valid.
 *
 * @param dateStart Optional start time in epoch millis.
 * @param dateEnd Optional end time in epoch millis.
 * @return `true` if the current time falls within the [dateStart] and [dateEnd] range.
 */
private fun isCurrentlyValid(dateStart: Long?, dateEnd: Long?): Boolean {
    // Both bounds are inclusive, so a start or end equal to the current millisecond counts as
    // valid.
    val current = System.currentTimeMillis()

    return (dateStart == null || dateStart <= current) &&
            (dateEnd == null || dateEnd >= current)
}

/**
 * Helper function that parses an ISO-8601 timestamp string into epoch millis.
 *
 * @param dateStr The input date string in ISO-8601 format.
 * @return The timestamp in epoch millis or `null` if parsing fails.
 */
private fun parseDateToMillis(dateStr: String?): Long? {
    // Null or blank input means no bound rather than a failure.
    if (dateStr.isNullOrBlank()) return null

    return try {
        // Text carrying an offset such as "Z" or "+02:00" is read as the instant it names.
        OffsetDateTime.parse(dateStr).toInstant().toEpochMilli()
    } catch (e: Exception) {
        try {
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe. No
            // zone is set, so text without an offset is read in the device's default time zone.
            // Parsing stops after the seconds, so anything trailing them is ignored.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            formatter.parse(dateStr)?.time
        } catch (e: Exception) {
            null
        }
    }
}
