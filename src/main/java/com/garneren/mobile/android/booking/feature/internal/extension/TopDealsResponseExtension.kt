/*
 * Converts the travel API's top-deals response into TopDeals, which holds zones (each with its
 * deals and an all-deals link) plus a separate list of featured deals. The entry point is
 * mapToTopDeals, and the private mappers below it follow the same deal, price, trip type chain as
 * the all-deals file. The trip types here carry no ticket link and no stay durations. Disclaimers
 * and dates use the shared helpers.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.Deal
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealCabin
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealCity
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealCountry
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealLocation
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealPrice
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealTripType
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealsDateInterval
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDealZone
import com.garneren.mobile.android.booking.feature.entity.topdeals.topdeals.TopDeals
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDateIntervalResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsDealResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsPriceResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsTripTypeResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsZoneResponse

/**
 * Used for both zone deals and featured deals. A null dealLocation still produces location objects
 * whose fields are all null.
 */
private fun TopDealsDealResponse.mapToTopDeal(): Deal =
    Deal(
        prices.map { it.mapToTopDealPrice() },
        DealCountry(dealLocation?.country?.label, dealLocation?.country?.code),
        DealCity(dealLocation?.city?.label, dealLocation?.city?.code),
        DealLocation(dealLocation?.location?.label, dealLocation?.location?.code, dealLocation?.type)
    )

private fun TopDealsPriceResponse.mapToTopDealPrice(): DealPrice =
    DealPrice(
        DealCabin(cabin?.label, cabin?.code),
        tripTypes.map { it.mapToTopDealTripType() }
    )

/**
 * Only seven positional arguments are passed, so no ticket link or stays are mapped from this
 * response.
 */
private fun TopDealsTripTypeResponse.mapToTopDealTripType(): DealTripType =
    DealTripType(
        tripType?.label,
        tripType?.code,
        fareType,
        bestPrice,
        bookingDateInterval?.mapToDateIntervals(),
        departureDate.toDateLong(),
        returnDate.toDateLong()
    )

/**
 * Shares its name with the private function in the all-deals file. Being private to each file, the
 * two don't clash.
 */
private fun DealsDateIntervalResponse.mapToDateIntervals(): DealsDateInterval =
    DealsDateInterval(from.toDateLong(), to.toDateLong())

/**
 * A missing link object or a null href both become an empty string, so the zone's link is never
 * null.
 */
private fun TopDealsZoneResponse.mapToTopDealZone(): TopDealZone =
    TopDealZone(
        destination?.label,
        destination?.code,
        deals.map { it.mapToTopDeal() },
        allDealsLink?.href ?: ""
    )

/**
 * Zones and featured deals are mapped independently, and each list keeps its response order.
 */
internal fun TopDealsResponse.mapToTopDeals(): TopDeals =
    TopDeals(
        currency,
        disclaimer?.mapToTopDealDisclaimer(),
        zones.map { it.mapToTopDealZone() },
        featuredDeals.map { it.mapToTopDeal() }
    )
