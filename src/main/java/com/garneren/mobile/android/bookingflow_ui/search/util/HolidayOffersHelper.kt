package com.garneren.mobile.android.bookingflow_ui.search.util

import com.garneren.mobile.android.bookingflow_ui.search.model.HolidayOffersData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType
import java.util.Locale

/**
 * Helper functions for processing holiday offers data.
 *
 * Prepares search-related URLs, checks the locale and maps the offers into a UI model.
 */
object HolidayOffersHelper {

    /**
     * Prepares the "View all offers" redirect URL for search tracking.
     *
     * Adds the query parameter `WT.ac=App_search` to the given URL.
     * If the URL is null or empty, returns an empty string.
     *
     * @param url The raw redirection URL from the holiday offers.
     * @return The updated URL with the tracking parameter, or an empty string if input is invalid.
     */
    fun appendSearchTrackingParam(url: String?): String {
        // The parameter is always joined with '&', so the URL is expected to already have a query
        // string. For example, "path?a=1" becomes "path?a=1&WT.ac=App_search".
        return if (url.isNotNullOrEmpty()) {
            "$url&WT.ac=App_search"
        } else {
            ""
        }
    }

    /**
     * Checks if the system locale is English or Dutch.
     *
     * @return `true` if the system language is English (`en`) or Dutch (`nl`), `false` otherwise.
     */
    fun isEnglishOrDutchLocale(): Boolean {
        // Only the language code is compared, so any region such as en_GB or nl_BE matches.
        val language = Locale.getDefault().language
        return language == "en" || language == "nl"
    }

    /**
     * Maps a list of [HolidayOffers] to a [HolidayOffersData] model.
     *
     * Extracts:
     * - Campaign offers
     * - Disclaimer
     * - View all button (redirect URL updated with tracking parameter)
     * - Title for the offers section
     *
     * @receiver The raw list of holiday offers.
     * @return A structured [HolidayOffersData] object.
     */
    fun List<HolidayOffers>.toHolidayOffersData(): HolidayOffersData {

        // A SUBTITLE only counts when its imageUrl starts with "holidays", ignoring case. A null
        // imageUrl never matches, and the first match wins.
        val subtitle = firstOrNull {
            it.type == HolidayOfferType.SUBTITLE && it.imageUrl?.startsWith("holidays", ignoreCase = true) ?: false
        }?.title

        // Only the first BUTTON is used. The copy leaves the receiver list unchanged, and a null
        // or empty URL becomes "".
        val viewAllButton = firstOrNull {
            it.type == HolidayOfferType.BUTTON
        }?.let { offer ->
            offer.copy(redirectionUrl = appendSearchTrackingParam(offer.redirectionUrl))
        }
        // Keeps every CAMPAIGN entry in its original order.
        val campaignOffers = filter {
            it.type == HolidayOfferType.CAMPAIGN
        }
        val disclaimer = firstOrNull {
            it.type == HolidayOfferType.DISCLAIMERTEXT
        }?.title


        // An empty receiver gives empty offers and null for the other fields.
        return HolidayOffersData(
            campaignOffers = campaignOffers,
            disclaimerText = disclaimer,
            viewAllButton = viewAllButton,
            subTitle = subtitle,
        )
    }
}
