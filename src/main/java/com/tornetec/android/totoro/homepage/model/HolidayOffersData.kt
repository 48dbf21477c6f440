/*
 * Immutable holder for a list of offers plus optional disclaimer text, view-all entry and
 * subtitle; all fields default to empty or null.
 */
package com.tornetec.android.totoro.homepage.model

import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers

data class HolidayOffersData(
    val campaignOffers: List<HolidayOffers> = emptyList(),
    val disclaimerText: String? = null,
    val viewAllButton: HolidayOffers? = null,
    val subTitle: String? = null
)
