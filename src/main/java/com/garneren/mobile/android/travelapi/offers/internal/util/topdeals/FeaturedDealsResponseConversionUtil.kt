/*
 * Turns a top-deals response DTO into a DealsMarket database entity that holds a list of
 * FeaturedDeal entities. mapToDealsMarket fills the market fields, then maps each deal through
 * mapToFeaturedDeals and passes it the origin airport code. Each deal takes its price data only
 * from the first cabin and first trip-type entry. toDateLong turns the date strings into epoch
 * milliseconds.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util.topdeals

import com.garneren.mobile.android.common.util.helper.MutableDateFormat
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.DealsMarket
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.FeaturedDeal
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals.TopDealsDealResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals.TopDealsResponseDto

import java.util.Date

/**
 * A missing city label, currency or price text becomes an empty string, while the airport label
 * and origin type stay null. lastUpdated is set from the clock at mapping time, and dealsType is
 * always 1. The featured deals are attached after construction: a null list gives an empty list,
 * and a missing origin code is passed as an empty string rather than null.
 */
internal fun TopDealsResponseDto.mapToDealsMarket(): DealsMarket = DealsMarket(
    airportLabel = origin?.code,
    cityLabel = origin?.city?.label ?: "",
    currency = currency ?: "",
    displayPriceText = disclaimer?.displayPriceText ?: "",
    lastUpdated = System.currentTimeMillis(),
    originType = this.origin?.type,
    dealsType = 1,
    marketCode = market
).also { dealsMarket ->
    dealsMarket.featuredDeals = featuredDeals?.map { doto ->
        doto.mapToFeaturedDeals(origin?.code ?: "")
    } ?: emptyList()
}

/**
 * Each price, cabin, date and stay field reads byCabin[0].byTripType[0], so later cabins and trip
 * types are dropped, and a null anywhere on that chain leaves the field null. The destination code
 * and label use the city's values first, then the destination's own. The last-seat date is the end
 * of the booking date interval.
 */
internal fun TopDealsDealResponseDto.mapToFeaturedDeals(
    originIataCode: String?
): FeaturedDeal = FeaturedDeal(
    destinationCityIataCode = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.tripType?.code,
    destinationPriceLabel = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.tripType?.label,
    cabinIataCode = this.prices?.byCabin?.firstOrNull()?.cabin?.code,
    cabinLabel = this.prices?.byCabin?.firstOrNull()?.cabin?.label,
    departureDate = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.departureDate?.toDateLong(),
    returnDate = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.returnDate?.toDateLong(),
    originIataCode = originIataCode,
    destinationStationIataCode = this.destination?.city?.code ?: this.destination?.code,
    destinationStationLabel = this.destination?.city?.label ?: this.destination?.label,
    destinationCountryIataCode = this.destination?.country?.code,
    destinationCountryPriceLabel = this.destination?.country?.label,
    fareType = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.fareType,
    bestPrice = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.bestPrice,
    dealExpiringLastSeatDate = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.bookingDateInterval?.to?.toDateLong(),
    minimumTripDuration = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.tripDuration?.minimumStay?.duration,
    minimumTripDurationType = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.tripDuration?.minimumStay?.stayUnit,
    maximumTripDuration = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.tripDuration?.maximumStay?.duration,
    maximumTripDurationType = this.prices?.byCabin?.firstOrNull()?.byTripType?.firstOrNull()?.tripDuration?.maximumStay?.stayUnit
)

/**
 * A null string gives null. Otherwise a new year-month-day formatter parses the text, and a null
 * parse result also gives null.
 */
internal fun String?.toDateLong(): Long? = this?.let {
    (MutableDateFormat("yyyy-MM-dd").parse(it) as Date?)?.time
}
