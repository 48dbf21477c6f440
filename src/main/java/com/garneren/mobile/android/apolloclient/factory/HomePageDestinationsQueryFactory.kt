/*
 * Turns HomepageDestinationsQuery results into app models, mapping each recommended destination
 * and its nested location. A null data object or a null recommendedDestinations list gives an
 * empty list.
 */
package com.garneren.mobile.android.apolloclient.factory

import com.garneren.android.trinity.HomepageDestinationsQuery
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationLocation
import com.garneren.mobile.android.apolloclient.model.homepage.HomePageInspirationRecommendedDestination

/**
 * Mapper HomePageInspirationLocation
 * */
fun HomepageDestinationsQuery.Destination.mapToHomePageInspirationLocation() = HomePageInspirationLocation(
    airportCode,
    airportName,
    cityCode,
    cityName,
    countryCode,
    countryName,
    imageUrl
)

/**
 * Mapper HomePageInspirationRecommendedDestination
 * */
fun HomepageDestinationsQuery.Data?.mapToRecommendedDestinations() = this?.recommendedDestinations?.map {
    // Null title and currency become empty text, and null themes become an empty list; every other
    // field passes through unchanged, nulls included.
    HomePageInspirationRecommendedDestination(
        it.title ?: "",
        it.intro,
        it.currency ?: "",
        it.price,
        it.durationHours,
        it.durationMinutes,
        it.departureDate,
        it.returnDate,
        it.themes ?: emptyList(),
        it.destination.mapToHomePageInspirationLocation()
    )
} ?: emptyList()
