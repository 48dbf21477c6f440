/*
 * Bundles campaign offers with an optional disclaimer, view-all entry and subtitle; all fields
 * default to empty or null.
 */
package com.garneren.mobile.android.bookingflow_ui.search.model

import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers

data class HolidayOffersData(
    val campaignOffers: List<HolidayOffers> = emptyList(),
    val disclaimerText: String? = null,
    val viewAllButton: HolidayOffers? = null,
    val subTitle: String? = null
)
