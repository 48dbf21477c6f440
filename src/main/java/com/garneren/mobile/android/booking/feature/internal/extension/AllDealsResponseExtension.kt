/*
 * Converts the travel API's all-deals response into the booking feature's AllDeals entity tree.
 * The conversion starts at mapToAllDeals and walks down the nesting: deals, then prices, then trip
 * types, with date intervals and stays under each trip type. Every list keeps its order, and each
 * element maps to exactly one entity. Disclaimer mapping and date parsing come from the shared
 * helpers mapToTopDealDisclaimer and toDateLong. A missing nested object becomes null fields
 * rather than an error.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDeals
import com.garneren.mobile.android.booking.feature.entity.topdeals.alldeals.AllDealsTripDuration
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.Deal
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealCabin
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealCity
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealCountry
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealLocation
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealPrice
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealTripType
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealsDateInterval
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsDealResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsPriceResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsStayResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsTripTypeResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDateIntervalResponse

/**
 * Currency is copied unchanged. A null disclaimer stays null, while the deals list is always
 * mapped.
 */
internal fun AllDealsResponse.mapToAllDeals(): AllDeals =
    AllDeals(
        currency = currency,
        disclaimer = disclaimer?.mapToTopDealDisclaimer(),
        deals = deals.map { it.mapToTopDeal() }
    )

/**
 * A null dealLocation still yields the country, city and location objects, each with all fields
 * null, so a Deal never lacks them.
 */
private fun AllDealsDealResponse.mapToTopDeal(): Deal =
    Deal(
        prices.map { it.mapToTopDealPrice() },
        DealCountry(dealLocation?.country?.label, dealLocation?.country?.code),
        DealCity(dealLocation?.city?.label, dealLocation?.city?.code),
        DealLocation(dealLocation?.location?.label, dealLocation?.location?.code, dealLocation?.type)
    )

/**
 * A null cabin gives a DealCabin whose label and code are both null.
 */
private fun AllDealsPriceResponse.mapToTopDealPrice(): DealPrice =
    DealPrice(
        DealCabin(cabin?.label, cabin?.code),
        tripTypes.map { it.mapToTopDealTripType() }
    )

/**
 * Arguments are positional, so their order must match DealTripType's parameters. Unlike the
 * top-deals variant, this one also passes ticketConditionsLink and both stays. A stay is null when
 * tripDuration or that particular stay is absent.
 */
private fun AllDealsTripTypeResponse.mapToTopDealTripType(): DealTripType =
    DealTripType(
        tripType?.label,
        tripType?.code,
        fareType,
        bestPrice,
        bookingDateInterval?.mapToDateIntervals(),
        departureDate.toDateLong(),
        returnDate.toDateLong(),
        ticketConditionsLink,
        tripDuration?.minimumStay?.mapToAllDealsTripDuration(),
        tripDuration?.maximumStay?.mapToAllDealsTripDuration()
    )

/**
 * Each bound is parsed on its own, so one can be null while the other holds milliseconds.
 */
private fun DealsDateIntervalResponse.mapToDateIntervals(): DealsDateInterval =
    DealsDateInterval(from.toDateLong(), to.toDateLong())

/**
 * Duration and unit are copied as they are, with no conversion between units.
 */
private fun AllDealsStayResponse.mapToAllDealsTripDuration(): AllDealsTripDuration =
    AllDealsTripDuration(
        duration = duration,
        unit = unit,
    )
