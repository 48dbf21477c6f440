/*
 * Maps HomepageTopDealsQuery results into HomePageInspirationTopDeal models. Fare type and
 * duration unit codes are converted through FareType.valueOfCode and DurationUnitType.valueOfCode,
 * and each deal's destination goes through a location mapper that tolerates null. A null data
 * object or a null topDeals list gives an empty list.
 */
package com.garneren.mobile.android.apolloclient.factory

import com.garneren.android.trinity.HomepageTopDealsQuery
import com.garneren.mobile.android.apolloclient.model.enums.DurationUnitType
import com.garneren.mobile.android.apolloclient.model.enums.FareType
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationLocation
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationTopDeal

/**
 * Mapper HomePageInspirationLocation
 * */
fun HomepageTopDealsQuery.Destination?.mapToHomePageInspirationLocation() = HomePageInspirationLocation(
    this?.airportCode,
    this?.airportName,
    this?.cityCode,
    this?.cityName,
    this?.countryCode,
    this?.countryName,
    this?.imageUrl
)

/**
 * Mapper HomePageInspirationTopDeal
 * */
fun HomepageTopDealsQuery.Data?.mapToTopDealsList() = this?.topDeals?.map {
    // Only currency gets a default of empty text. A null destination still produces a
    // HomePageInspirationLocation whose fields are all null.
    HomePageInspirationTopDeal(
        it.id,
        it.currency ?: "",
        it.price,
        it.departureDate,
        it.returnDate,
        it.bookBeforeDate,
        FareType.valueOfCode(it.fareType),
        it.minimumDuration,
        DurationUnitType.valueOfCode(it.minimumDurationUnit),
        it.maximumDuration,
        DurationUnitType.valueOfCode(it.maximumDurationUnit),
        it.tripTypeCode,
        it.tripTypeLabel,
        it.cabinClassCode,
        it.cabinClassLabel,
        it.lowestFareOffersUrl,
        it.destination.mapToHomePageInspirationLocation(),
        it.dealRelevance
    )
} ?: emptyList()
