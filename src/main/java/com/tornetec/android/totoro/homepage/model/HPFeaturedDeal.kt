/*
 * Builds homepage featured-deals data from a deals market. Each market deal becomes a display
 * deal, but only when no fallback list of integers is supplied; with a fallback list the mapped
 * deals stay empty.
 */
package com.tornetec.android.totoro.homepage.model

import com.garneren.mobile.android.common.util.extension.hasContent
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.DealsMarket

fun DealsMarket.createFeaturedDealsData(
    origin: String? = null,
    originLocationName: String,
    list: List<Int>? = emptyList()
): HPFeaturedDealsData {
    return HPFeaturedDealsData(
        deals = if (!list.isNullOrEmpty()) {
            emptyList()
        } else {
            this.mapFeaturedDeals(origin)
        },
        originLocationName = originLocationName,
        fallbackFeaturedDeals = list
    )
}

fun DealsMarket.mapFeaturedDeals(origin: String?) = deals.map {
    HPFeaturedDeal(
        it.id,
        origin,
        it.amount,
        departureDate = HPFeaturedDealsPairValues(
            start = it.departureDateStart,
            end = it.departureDateEnd
        ),
        returnDate = HPFeaturedDealsPairValues(
            start = it.returnDateStart.takeIf { value -> value.hasContent() }.orEmpty(),
            end = it.returnDateEnd.takeIf { value -> value.hasContent() }.orEmpty()
        ),
        price = HPFeaturedDealsPairValues(
            start = it.priceStart,
            end = it.priceEnd
        ),
        taxes = HPFeaturedDealsPairValues(
            start = it.taxesStart,
            end = it.taxesEnd
        ),
        promoFare = "PROMO_FARE" == it.fareType,
        fareType = it.fareType,
        fareTypeDisplayName = it.fareTypeDisplayName,
        imgContent = it.imgContent,
        redirectionUrl = it.redirectionUrl,
        routeCode = it.routeCode,
        calendarLimitDate = it.calendarLimitDate
    )
}
