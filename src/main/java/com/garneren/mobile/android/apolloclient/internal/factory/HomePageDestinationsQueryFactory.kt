/*
 * Turns the homepage destinations query result into InspireDestination models, delegating each
 * nested destination to the location mapper defined above. When the data is null or
 * recommendedDestinations is null, the result is an empty list rather than null.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.HomepageDestinationsQuery
import com.garneren.mobile.android.apolloclient.model.common.InspireDestination
import com.garneren.mobile.android.apolloclient.model.common.InspiredDestinationLocation

/**
 * Factory method to map the [HomepageDestinationsQuery.Destination] model into [InspiredDestinationLocation]
 */
internal fun HomepageDestinationsQuery.Destination.toInspiredDestinationLocation() = InspiredDestinationLocation(
    airportCode = airportCode,
    airportName = airportName,
    cityCode = cityCode,
    cityName = cityName,
    countryCode = countryCode,
    countryName = countryName,
    imageURL = imageUrl,
)

/**
 * Factory method to map the [HomepageDestinationsQuery.Data] model into a list of [InspireDestination]
 */
internal fun HomepageDestinationsQuery.Data?.toInspireDestinations() =
    this?.recommendedDestinations?.map {
        // A null currency or title becomes an empty string, while price, dates, durations, themes
        // and intro are copied as received.
        InspireDestination(
            price = it.price,
            currency = it.currency ?: "",
            departureDate = it.departureDate,
            returnDate = it.returnDate,
            id = it.id,
            inspiredDestinationLocation = it.destination.toInspiredDestinationLocation(),
            durationHours = it.durationHours,
            durationMinutes = it.durationMinutes,
            recommendedDestinationThemeList = it.themes,
            intro = it.intro,
            title = it.title ?: "",
        )
    } ?: listOf()
